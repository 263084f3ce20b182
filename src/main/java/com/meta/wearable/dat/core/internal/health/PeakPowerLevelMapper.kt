/*
 * Turns the wire-format peak power enum from a device health event into the module's own
 * PeakPowerLevel, one value per named level.
 */
package com.meta.wearable.dat.core.internal.health

/** Converts [com.meta.wearable.dat.dwa.protos.PeakPowerLevel] protos to [PeakPowerLevel]. */
internal object PeakPowerLevelMapper {
  internal fun fromProto(proto: com.meta.wearable.dat.dwa.protos.PeakPowerLevel): PeakPowerLevel =
      when (proto) {
        com.meta.wearable.dat.dwa.protos.PeakPowerLevel.PEAK_POWER_LEVEL_NORMAL -> PeakPowerLevel.NORMAL
        com.meta.wearable.dat.dwa.protos.PeakPowerLevel.PEAK_POWER_LEVEL_SHUTDOWN -> PeakPowerLevel.SHUTDOWN
        // The explicit unknown level and protobuf's UNRECOGNIZED, used for numbers outside the
        // schema, both become UNKNOWN.
        com.meta.wearable.dat.dwa.protos.PeakPowerLevel.PEAK_POWER_LEVEL_UNKNOWN,
        com.meta.wearable.dat.dwa.protos.PeakPowerLevel.UNRECOGNIZED -> PeakPowerLevel.UNKNOWN
      }
}
