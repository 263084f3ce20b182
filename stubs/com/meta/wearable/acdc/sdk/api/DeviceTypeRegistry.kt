// Stand-in for the ACDC SDK device type registry: names a device type by its number.
package com.meta.wearable.acdc.sdk.api

object DeviceTypeRegistry {
    fun deviceTypeToString(deviceType: Int): String = deviceType.toString()
}
