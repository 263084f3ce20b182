/*
 * Emits null into a nullable-device flow collector, suspending until the collector accepts it.
 */
package com.meta.wearable.dat.core.selectors

import com.meta.wearable.dat.core.types.Device
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Device?>.emitNullDevice(): Unit = emit(null)
