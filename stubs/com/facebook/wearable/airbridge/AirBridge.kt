// Stand-in for the AirBridge service (vendor service): one instance that keeps the stable id and the
// paired devices with their last connect status, and sends nothing anywhere.
package com.facebook.wearable.airbridge

object AirBridge {
    private val instance =
        object : AirBridgeApi {
            private var selfStableId: String? = null
            private val deviceStatuses = mutableMapOf<String, Int?>()

            @Synchronized
            override fun onSelfStableIdSet(selfStableId: String) {
                this.selfStableId = selfStableId
            }

            @Synchronized
            override fun onDevicePaired(deviceUUID: String, stableIdHex: String, deviceType: Int) {
                deviceStatuses[deviceUUID] = null
            }

            @Synchronized
            override fun onDeviceConnectStatusChanged(deviceUUID: String, status: Int, selfStableId: String) {
                deviceStatuses[deviceUUID] = status
            }

            @Synchronized
            override fun onDeviceUnpaired(deviceUUID: String) {
                deviceStatuses.remove(deviceUUID)
            }
        }

    fun getInstance(): AirBridgeApi = instance
}
