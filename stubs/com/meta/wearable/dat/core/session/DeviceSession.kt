// Stand-in for a DAT session on the glasses (a device): STOPPED until start(), STARTED until stop();
// it holds its capabilities by type, and stop() closes them.
package com.meta.wearable.dat.core.session

import com.meta.wearable.dat.core.types.DeviceIdentifier
import java.io.Closeable
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DeviceSession internal constructor(internal val deviceId: DeviceIdentifier) {
  private val _state = MutableStateFlow(DeviceSessionState.STOPPED)
  val state: StateFlow<DeviceSessionState> = _state.asStateFlow()

  private val capabilities = mutableMapOf<KClass<*>, Any>()

  fun start() {
    _state.value = DeviceSessionState.STARTED
  }

  fun stop() {
    _state.value = DeviceSessionState.STOPPED
    synchronized(capabilities) { capabilities.values.filterIsInstance<Closeable>() }.forEach { it.close() }
  }

  /** Registers the capability [create] makes under [type]; null when one is already registered. */
  internal fun <T : Any> addCapability(type: KClass<*>, create: () -> T): T? =
      synchronized(capabilities) {
        if (type in capabilities) null else create().also { capabilities[type] = it }
      }

  fun removeCapability(type: KClass<*>) {
    synchronized(capabilities) { capabilities.remove(type) }
  }
}
