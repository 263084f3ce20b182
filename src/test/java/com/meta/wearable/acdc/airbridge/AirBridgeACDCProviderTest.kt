/*
 * Checks that AirBridgeACDCProvider forwards the self stable id, device pairing, link state and
 * unpairing from a LinkedAppManager to an AirBridgeApi, and that restarting or stopping disposes
 * every subscription it holds. Each fake subscription records a "dispose" event with its name, so
 * the event list shows both forwarded calls and their order.
 */
package com.meta.wearable.acdc.airbridge

import com.facebook.wearable.airbridge.AirBridgeApi
import com.meta.wearable.acdc.sdk.api.ACDCReason
import com.meta.wearable.acdc.sdk.api.ACDCReasonType
import com.meta.wearable.acdc.sdk.api.LinkState
import com.meta.wearable.acdc.sdk.api.LinkedAppManager
import com.meta.wearable.acdc.sdk.api.LinkedDevice
import com.meta.wearable.acdc.sdk.api.LinkedDeviceMetadata
import com.meta.wearable.acdc.sdk.api.Subscription
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class AirBridgeACDCProviderTest {
    private val events = mutableListOf<String>()

    private fun sub(name: String) = object : Subscription {
        override fun dispose() {
            events += "dispose $name"
        }
    }

    /**
     * Counts device monitors, so each subscription gets a numbered name such as "devices1", and
     * keeps the last callback for the test to call.
     */
    private inner class Manager(override var selfStableId: String) : LinkedAppManager {
        var callback: ((LinkedDevice, Boolean) -> Unit)? = null
        var monitors = 0

        override fun monitorDevices(callback: (device: LinkedDevice, isAdded: Boolean) -> Unit): Subscription {
            this.callback = callback
            return sub("devices${++monitors}")
        }
    }

    private inner class Device(id: Long) : LinkedDevice {
        /**
         * The id becomes the low bits of the UUID and the stable id; the device type is 7.
         */
        override val metadata = LinkedDeviceMetadata(UUID(0, id), 7, "glasses", id)
        var onState: ((LinkState, ACDCReason) -> Unit)? = null

        override fun monitorState(linkStateCallback: (LinkState, ACDCReason) -> Unit): Subscription {
            onState = linkStateCallback
            return sub("state ${metadata.deviceUUID}")
        }
    }

    private val bridge = object : AirBridgeApi {
        override fun onSelfStableIdSet(selfStableId: String) {
            events += "self $selfStableId"
        }

        override fun onDevicePaired(deviceUUID: String, stableIdHex: String, deviceType: Int) {
            events += "paired $deviceUUID $stableIdHex $deviceType"
        }

        override fun onDeviceConnectStatusChanged(deviceUUID: String, status: Int, selfStableId: String) {
            events += "status $deviceUUID $status $selfStableId"
        }

        override fun onDeviceUnpaired(deviceUUID: String) {
            events += "unpaired $deviceUUID"
        }
    }

    @Test
    fun startReportsSelfIdAndDevicesUntilStopped() {
        // The self stable id is empty here, so starting reports nothing yet.
        val manager = Manager("")
        val provider = AirBridgeACDCProvider(manager, bridge)
        provider.start()
        assertEquals(emptyList<String>(), events)

        manager.selfStableId = "self1"
        val a = Device(0xab)
        val b = Device(2)
        manager.callback!!(a, true)
        manager.callback!!(b, true)
        val reason = ACDCReason(1, "r", ACDCReasonType.NORMAL)
        // Each LinkState, in declaration order, is reported as a status integer; the expected list
        // below shows that two states share code 2.
        LinkState.values().forEach { a.onState!!(it, reason) }
        val ua = a.metadata.deviceUUID.toString()
        val ub = b.metadata.deviceUUID.toString()
        assertEquals(
            listOf("self self1", "paired $ua 00000000000000ab 7", "paired $ub 0000000000000002 7") +
                listOf(1, 2, 2, 3, 4, 5, 0).map { "status $ua $it self1" },
            events,
        )

        events.clear()
        // Removing a device first disposes its state subscription and then reports it unpaired.
        manager.callback!!(a, false)
        assertEquals(listOf("dispose state $ua", "unpaired $ua"), events)

        events.clear()
        // A second start disposes the old device monitor and the state subscription of the
        // remaining device before monitoring again, which makes monitors 2.
        provider.start()
        assertEquals(listOf("dispose devices1", "dispose state $ub"), events)
        assertEquals(2, manager.monitors)

        events.clear()
        manager.callback!!(a, true)
        provider.stop()
        // stop disposes the current device monitor and the state subscription of the re-added
        // device.
        assertEquals(listOf("paired $ua 00000000000000ab 7", "dispose devices2", "dispose state $ua"), events)
    }

    @Test
    fun getInstanceMakesAndStartsOneProvider() {
        // getInstance builds the provider and starts it, which subscribes to the first manager
        // once.
        val first = Manager("self1")
        val provider = AirBridgeACDCProvider.getInstance(first)
        assertEquals(1, first.monitors)

        val second = Manager("self2")
        // Later calls return the same provider and ignore the new manager, which is never
        // monitored.
        assertSame(provider, AirBridgeACDCProvider.getInstance(second))
        assertEquals(0, second.monitors)
        assertEquals(1, first.monitors)
    }
}
