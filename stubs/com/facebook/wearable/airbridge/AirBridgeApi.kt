// Stand-in for the AirBridge API (vendor service) that receives the app's stable id and its linked devices.
package com.facebook.wearable.airbridge

interface AirBridgeApi {
    fun onSelfStableIdSet(selfStableId: String)

    fun onDevicePaired(deviceUUID: String, stableIdHex: String, deviceType: Int)

    fun onDeviceConnectStatusChanged(deviceUUID: String, status: Int, selfStableId: String)

    fun onDeviceUnpaired(deviceUUID: String)
}
