/*
 * Forwards device pairing and link-state changes from a LinkedAppManager to an AirBridgeApi. start
 * subscribes to device additions and removals, and each added device gets its own state
 * subscription, kept by device UUID so that a removal or stop can dispose it. The self stable id
 * is sent to AirBridge once, on the first attempt where it is non-empty. getInstance creates and
 * starts one shared provider.
 */
package com.meta.wearable.acdc.airbridge

import com.facebook.wearable.airbridge.AirBridge
import com.facebook.wearable.airbridge.AirBridgeApi
import com.meta.wearable.acdc.sdk.api.LinkState
import com.meta.wearable.acdc.sdk.api.LinkedAppManager
import com.meta.wearable.acdc.sdk.api.Subscription

class AirBridgeACDCProvider(
    private val linkedAppManager: LinkedAppManager,
    internal val airBridge: AirBridgeApi = AirBridge.getInstance(),
) {
    /**
     * Set only after a non-empty id has been delivered, so onSelfStableIdSet is called at most
     * once.
     */
    private var selfStableIdSet = false
    private var deviceMonitor: Subscription? = null
    private val deviceStateMonitors: MutableMap<String, Subscription> = mutableMapOf()

    private fun trySetSelfStableId() {
        synchronized(this) {
            if (selfStableIdSet) {
                return
            }

            val selfStableId = linkedAppManager.selfStableId
            // An empty id leaves the flag false, so the next device event retries.
            if (selfStableId.isNotEmpty()) {
                airBridge.onSelfStableIdSet(selfStableId)
                selfStableIdSet = true
            }
        }
    }

    /** Explicitly start providing ACDC updates to AirBridge. */
    fun start() {
        trySetSelfStableId()

        // Replace the existing watcher callback.
        deviceMonitor?.dispose()

        // Disposing the earlier per-device monitors means that calling start again leaves no
        // callbacks from the previous subscription.
        deviceStateMonitors.forEach { (_, s) -> s.dispose() }
        deviceStateMonitors.clear()

        deviceMonitor =
            linkedAppManager.monitorDevices { connectedDevice, isAdded ->
                // Retry setting the self stable id on every device change.
                trySetSelfStableId()

                // The same UUID string is the map key and the id passed to every AirBridge call,
                // so the paired, status and unpaired reports for a device all match.
                val deviceUUID = connectedDevice.metadata.deviceUUID.toString()
                if (isAdded) {
                    airBridge.onDevicePaired(
                        deviceUUID,
                        connectedDevice.metadata.deviceStableId.toHexString(),
                        connectedDevice.metadata.deviceType,
                    )

                    // The callback reads selfStableId again on each state change instead of using
                    // a value captured when the device was added.
                    deviceStateMonitors[deviceUUID] =
                        connectedDevice.monitorState { connectState ->
                            airBridge.onDeviceConnectStatusChanged(
                                deviceUUID,
                                mapLinkState(connectState),
                                linkedAppManager.selfStableId,
                            )
                        }
                } else {
                    // For a UUID with no monitor, remove returns null and dispose is skipped, but
                    // the unpairing is still reported.
                    deviceStateMonitors.remove(deviceUUID)?.dispose()
                    airBridge.onDeviceUnpaired(deviceUUID)
                }
            }
    }

    /** Explicitly stop providing ACDC updates to AirBridge. */
    fun stop() {
        deviceMonitor?.dispose()
        // Clearing the field lets stop run more than once without disposing the same subscription
        // twice.
        deviceMonitor = null

        deviceStateMonitors.forEach { (_, s) -> s.dispose() }
        deviceStateMonitors.clear()
    }

    companion object {
        private val instanceCreationLock = Object()
        private var instance: AirBridgeACDCProvider? = null

        /**
         * Returns a single instance of the AirBridgeACDCProvider, creating and starting it if it
         * does not already exist.
         *
         * @param linkedAppManager The linked app manager
         */
        fun getInstance(linkedAppManager: LinkedAppManager): AirBridgeACDCProvider =
            synchronized(instanceCreationLock) {
                // Once the instance exists, the linkedAppManager passed by later callers is
                // ignored.
                if (instance != null) {
                    return instance!!
                }

                // The provider is started before it is published, under the lock, so no caller
                // receives an unstarted instance.
                val localInstance =
                    AirBridgeACDCProvider(linkedAppManager).also { it.start() }
                instance = localInstance
                return localInstance
            }

        /**
         * Maps stronger links to higher numbers: HIGH gives 5, LOW gives 3, both connecting states
         * give 2 and REMOVED gives 0. With no else branch, this expression must cover every
         * LinkState value to compile.
         */
        internal fun mapLinkState(linkState: LinkState): Int {
            return when (linkState) {
                LinkState.REMOVED -> 0
                LinkState.HIGH -> 5
                LinkState.MEDIUM -> 4
                LinkState.LOW -> 3
                LinkState.CONNECTING,
                LinkState.CONNECTING_UNSURE -> 2
                LinkState.DISCONNECTED -> 1
            }
        }
    }
}
