// Stand-in for the DAT SDK's per-instance flow telemetry, which logs flows to a QPL logger (vendor service).
package com.meta.wearable.dat.core.internal.analytics

import com.meta.wearable.qpl3p.IQPLLogger

interface FlowTelemetryMapper<F : Enum<F>>

open class FlowTelemetry<F : Enum<F>>(
    instanceKey: Int,
    mapper: FlowTelemetryMapper<F>,
    qpl: IQPLLogger,
)
