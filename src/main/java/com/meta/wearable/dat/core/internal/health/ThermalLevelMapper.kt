/*
 * Maps two separate protobuf thermal enums, one from the session DeviceState proto and one from
 * the DWA protos, onto the single public ThermalLevel by matching level names. The two overloads
 * share no code and are told apart only by parameter type, so a caller gets the same ThermalLevel
 * whichever proto reports the level.
 */
package com.meta.wearable.dat.core.internal.health

import com.meta.coreux.session.proto.DeviceState
import com.meta.wearable.dat.core.types.ThermalLevel

/** Converts thermal level protos to the public [ThermalLevel]. */
internal object ThermalLevelMapper {
  /**
   * This when has no else branch, so it must list every generated constant; a level added to the
   * proto stops compilation here instead of silently falling through.
   */
  internal fun fromProto(proto: DeviceState.ThermalLevel): ThermalLevel =
      when (proto) {
        DeviceState.ThermalLevel.THERMAL_LEVEL_NONE -> ThermalLevel.NONE
        DeviceState.ThermalLevel.THERMAL_LEVEL_LIGHT -> ThermalLevel.LIGHT
        DeviceState.ThermalLevel.THERMAL_LEVEL_MODERATE -> ThermalLevel.MODERATE
        DeviceState.ThermalLevel.THERMAL_LEVEL_SEVERE -> ThermalLevel.SEVERE
        DeviceState.ThermalLevel.THERMAL_LEVEL_CRITICAL -> ThermalLevel.CRITICAL
        DeviceState.ThermalLevel.THERMAL_LEVEL_EMERGENCY -> ThermalLevel.EMERGENCY
        DeviceState.ThermalLevel.THERMAL_LEVEL_SHUTDOWN -> ThermalLevel.SHUTDOWN
        // Generated protobuf enums yield UNRECOGNIZED for numbers missing from the schema, so it
        // shares the UNKNOWN result with the explicit unknown level.
        DeviceState.ThermalLevel.THERMAL_LEVEL_UNKNOWN,
        DeviceState.ThermalLevel.UNRECOGNIZED -> ThermalLevel.UNKNOWN
      }

  /**
   * The same table for the DWA enum; keep both overloads in step so the two sources never disagree
   * about a level.
   */
  internal fun fromProto(proto: com.meta.wearable.dat.dwa.protos.ThermalLevel): ThermalLevel =
      when (proto) {
        com.meta.wearable.dat.dwa.protos.ThermalLevel.THERMAL_LEVEL_NONE -> ThermalLevel.NONE
        com.meta.wearable.dat.dwa.protos.ThermalLevel.THERMAL_LEVEL_LIGHT -> ThermalLevel.LIGHT
        com.meta.wearable.dat.dwa.protos.ThermalLevel.THERMAL_LEVEL_MODERATE -> ThermalLevel.MODERATE
        com.meta.wearable.dat.dwa.protos.ThermalLevel.THERMAL_LEVEL_SEVERE -> ThermalLevel.SEVERE
        com.meta.wearable.dat.dwa.protos.ThermalLevel.THERMAL_LEVEL_CRITICAL -> ThermalLevel.CRITICAL
        com.meta.wearable.dat.dwa.protos.ThermalLevel.THERMAL_LEVEL_EMERGENCY -> ThermalLevel.EMERGENCY
        com.meta.wearable.dat.dwa.protos.ThermalLevel.THERMAL_LEVEL_SHUTDOWN -> ThermalLevel.SHUTDOWN
        com.meta.wearable.dat.dwa.protos.ThermalLevel.THERMAL_LEVEL_UNKNOWN,
        com.meta.wearable.dat.dwa.protos.ThermalLevel.UNRECOGNIZED -> ThermalLevel.UNKNOWN
      }
}
