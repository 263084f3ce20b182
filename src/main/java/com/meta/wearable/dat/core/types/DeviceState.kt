/*
 * Device state snapshot whose only field, thermal level, defaults to UNKNOWN.
 */
package com.meta.wearable.dat.core.types

data class DeviceState(
    val thermalLevel: ThermalLevel = ThermalLevel.UNKNOWN,
)
