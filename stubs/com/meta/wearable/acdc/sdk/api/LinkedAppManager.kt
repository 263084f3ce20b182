// Stand-in for the ACDC SDK linked app manager (vendor service): the app's own stable id and the linked devices.
package com.meta.wearable.acdc.sdk.api

interface LinkedAppManager {
    val selfStableId: String

    fun monitorDevices(callback: (device: LinkedDevice, isAdded: Boolean) -> Unit): Subscription
}
