package com.meta.wearable.dat.core.internal.session

import com.meta.wearable.dat.core.internal.analytics.FlowTelemetry
import com.meta.wearable.dat.core.internal.analytics.PerformanceAnalytics
import com.meta.wearable.dat.core.types.DeviceIdentifier
import com.meta.wearable.qpl3p.IQPLLogger
import kotlin.text.Charsets

/** Telemetry for connection-level flows: [Flow.CONNECT] and [Flow.STOP]. */
class ConnectionTelemetry(
    deviceId: DeviceIdentifier,
    qpl: IQPLLogger = PerformanceAnalytics.qpl,
) : FlowTelemetry<ConnectionTelemetry.Flow>(instanceKey(deviceId), ConnectionTelemetryMapper, qpl) {

  enum class Flow {
    CONNECT,
    STOP,
  }

  companion object {
    /**
     * Derives the per-instance key from the device identifier string using the FNV-1a 32-bit
     * hash. The sign bit is cleared, and a zero result is mapped to 1.
     */
    internal fun instanceKey(deviceId: DeviceIdentifier): Int {
      val bytes = deviceId.identifier.toByteArray(Charsets.UTF_8)
      // FNV-1a 32-bit offset basis and prime.
      var hash = 2166136261u
      for (b in bytes) {
        // Masking to 0..255 stops negative bytes from sign-extending into the hash.
        hash = hash xor (b.toInt() and 0xFF).toUInt()
        hash *= 16777619u
      }
      // Clearing the sign bit gives a non-negative Int. An empty identifier keeps the offset
      // basis, which gives 18652613.
      val masked = (hash and 0x7FFFFFFFu).toInt()
      // Zero is remapped so the key is always positive.
      return if (masked == 0) 1 else masked
    }
  }
}
