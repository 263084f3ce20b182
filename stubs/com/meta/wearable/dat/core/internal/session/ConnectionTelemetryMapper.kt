// Stand-in for the DAT SDK's mapping of connection flows to performance-logging markers.
package com.meta.wearable.dat.core.internal.session

import com.meta.wearable.dat.core.internal.analytics.FlowTelemetryMapper

internal object ConnectionTelemetryMapper : FlowTelemetryMapper<ConnectionTelemetry.Flow>
