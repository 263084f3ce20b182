/*
 * Checks WiredMetaWearable's link leases per target level, its state monitors and its disposal.
 * The first lease for a target raises that level's private state flow and the last lease disposed
 * lowers it, with each create and release sent to the event logger and shown in dump. Targets 0, 1
 * and 2 map to the low, medium and high flows.
 */
package com.meta.wearable.acdc.sdk.wired.device

import com.facebook.wearable.airshield.securer.StreamSecurer
import com.facebook.wearable.airshield.security.PublicKey
import com.meta.wearable.acdc.sdk.analytics.api.ACDCEventLogger
import com.meta.wearable.acdc.sdk.analytics.api.ACDCLinkConnectionEvent
import com.meta.wearable.acdc.sdk.api.ACDCReason
import com.meta.wearable.acdc.sdk.api.ACDCReasonType
import com.meta.wearable.acdc.sdk.api.ACDCSecureRegistrar
import com.meta.wearable.acdc.sdk.api.LeaseState
import com.meta.wearable.acdc.sdk.api.LinkState
import com.meta.wearable.acdc.sdk.api.LinkedDeviceMetadata
import com.meta.wearable.acdc.sdk.api.internal.ISocketFactory
import com.meta.wearable.acdc.sdk.device.common.LinkStateWithReason
import com.meta.wearable.acdc.sdk.log.lease.LeaseLogger
import com.meta.wearable.acdc.sdk.log.linkstate.LinkStateLogger
import com.meta.wearable.acdc.sdk.state.TransportEvent
import com.meta.wearable.acdc.sdk.store.ACDCStore
import java.io.PrintWriter
import java.io.StringWriter
import java.net.InetAddress
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WiredMetaWearableTest {
    /**
     * JUnit builds a new instance for each test method, so these lists and the device start out
     * fresh in every test.
     */
    private val created = mutableListOf<ACDCLinkConnectionEvent>()
    private val released = mutableListOf<ACDCLinkConnectionEvent>()
    private val leaseLogger = LeaseLogger()
    /**
     * Device type 3 and the name appear in the dump checked below.
     */
    private val metadata = LinkedDeviceMetadata(UUID.randomUUID(), 3, "Ray-Ban", 42L)
    private val device =
        WiredMetaWearable(
            context = RuntimeEnvironment.getApplication(),
            deviceBleAddress = "AA:BB",
            devicePublicKey = PublicKey(byteArrayOf(1)),
            metadata = metadata,
            lowEventFlow = MutableSharedFlow(),
            mediumEventFlow = MutableSharedFlow<TransportEvent>(),
            coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined),
            store = object : ACDCStore {},
            registrar = object : ACDCSecureRegistrar {},
            socketFactory = object : ISocketFactory {},
            leaseLogger = leaseLogger,
            linkStateLogger = LinkStateLogger(),
            eventLogger =
                object : ACDCEventLogger {
                    override fun logLinkLeaseCreated(event: ACDCLinkConnectionEvent) {
                        created += event
                    }

                    override fun logLinkLeaseReleased(event: ACDCLinkConnectionEvent) {
                        released += event
                    }
                },
            addressPortFlow = MutableStateFlow(InetAddress.getLoopbackAddress() to 8080),
            streamSecurerFactory = { object : StreamSecurer {} },
        )

    /**
     * Reads the private low, medium or high lease flow by reflection; target is the index 0, 1 or
     * 2.
     */
    private fun level(target: Int): Boolean {
        val name = listOf("activeLowLinkLeaseFlow", "activeMediumLinkLeaseFlow", "activeHighLinkLeaseFlow")[target]
        val field = WiredMetaWearable::class.java.getDeclaredField(name).apply { isAccessible = true }
        return (field.get(device) as MutableStateFlow<*>).value as Boolean
    }

    private fun dump() = StringWriter().also { device.dump(PrintWriter(it)) }.toString()

    private val reason = ACDCReason(7, "test", ACDCReasonType.NORMAL)

    @Test
    fun firstLeaseRaisesItsLevelAndLastDisposedLeaseLowersIt() {
        for (target in 0..2) {
            val states = mutableListOf<LeaseState>()
            // The first lease for the target reports ACTIVE at once; the second adds no callback
            // to states.
            val lease = device.createLinkLease(target, 10 + target) { states += it }
            val again = device.createLinkLease(target, 20) {}
            assertEquals(listOf(LeaseState.ACTIVE), states)
            assertTrue(level(target))
            assertEquals(listOf(target, target), created.takeLast(2).map { it.targetState })
            assertEquals(metadata.deviceUUID, created.last().deviceUUID)
            assertTrue(dump().contains("targetState=$target attribution=${10 + target} state=ACTIVE"))

            lease.dispose()
            // One lease is still alive, so the level stays up until the second is disposed.
            assertTrue(level(target))
            again.dispose()
            assertFalse(level(target))
            assertEquals(listOf(LeaseState.ACTIVE, LeaseState.TERMINATED), states)
            assertEquals(listOf(target, target), released.takeLast(2).map { it.targetState })
            // The dump keeps disposed leases and shows them as TERMINATED with their attribution.
            assertTrue(dump().contains("targetState=$target attribution=${10 + target} state=TERMINATED"))
        }
        val text = dump()
        assertTrue(text.contains("Device Type: 3") && text.contains("Device Name: Ray-Ban"))
        assertTrue(text.contains("BLE Address: AA:BB") && text.contains("state=DISCONNECTED"))
    }

    @Test
    fun leaseOutsideLevelsIsKeptWithoutCallbackAndForceDropDisposesByTarget() {
        val states = mutableListOf<LeaseState>()
        // Target 5 is outside the three levels: it gets no ACTIVE callback and raises no level,
        // but the dump still lists it.
        device.createLinkLease(5, 1) { states += it }
        assertEquals(emptyList<LeaseState>(), states)
        assertEquals(listOf(false, false, false), (0..2).map { level(it) })
        assertTrue(dump().contains("targetState=5 attribution=1 state=ACTIVE"))

        device.createLinkLease(1, 1) {}
        device.createLinkLease(1, 2) {}
        // No lease targets 2, so nothing is dropped and the result is false.
        assertFalse(device.forceDropTransport(2))
        // Both target 1 leases are disposed, which lowers the medium level and logs two releases.
        assertTrue(device.forceDropTransport(1))
        assertFalse(level(1))
        assertEquals(listOf(1, 1), released.map { it.targetState })
        assertFalse(device.forceDropTransport(1))
        // Dropping target 5 disposes that lease, whose callback now gets TERMINATED, its first
        // callback.
        assertTrue(device.forceDropTransport(5))
        assertEquals(listOf(LeaseState.TERMINATED), states)
    }

    @Test
    fun monitorGetsCurrentStateThenChangesUntilDisposed() {
        val seen = mutableListOf<Pair<LinkState, Int>>()
        // A new monitor first gets the current state, DISCONNECTED with code 1000.
        val monitor = device.monitorState { state, why -> seen += state to why.code }
        device.onLinkStateChanged(LinkStateWithReason(LinkState.CONNECTING, reason))
        // Same state with another reason code; only state changes are passed on, so code 8 is
        // never seen.
        device.onLinkStateChanged(LinkStateWithReason(LinkState.CONNECTING, reason.copy(code = 8)))
        device.onLinkStateChanged(LinkStateWithReason(LinkState.LOW, reason))
        monitor.dispose()
        // After its monitor is disposed the change is not delivered, yet getState still returns
        // HIGH.
        device.onLinkStateChanged(LinkStateWithReason(LinkState.HIGH, reason))
        assertEquals(
            listOf(LinkState.DISCONNECTED to 1000, LinkState.CONNECTING to 7, LinkState.LOW to 7),
            seen,
        )
        assertEquals(LinkState.HIGH, device.getState())
    }

    @Test
    fun disposeRemovesOnceAndRefusesLaterLeasesAndMonitors() {
        val seen = mutableListOf<LinkState>()
        device.monitorState { state, _ -> seen += state }
        val states = mutableListOf<LeaseState>()
        device.createLinkLease(0, 1) { states += it }
        device.createLinkLease(2, 1) { states += it }
        device.createLinkLease(2, 2) { states += it }

        // The first dispose removes the device and returns true; a second returns false.
        assertTrue(device.dispose(reason))
        assertFalse(device.dispose(reason))
        // After removal, state changes are ignored and the device stays REMOVED.
        device.onLinkStateChanged(LinkStateWithReason(LinkState.LOW, reason))
        assertEquals(listOf(LinkState.DISCONNECTED, LinkState.REMOVED), seen)
        assertEquals(LinkState.REMOVED, device.getState())
        // Disposal ends all three leases, so each callback gets TERMINATED.
        assertEquals(3, states.count { it == LeaseState.TERMINATED })
        assertEquals(listOf(false, false, false), (0..2).map { level(it) })

        val later = mutableListOf<Any>()
        // After removal no lease callback or state monitor fires, and forceDropTransport finds
        // nothing, so later stays empty.
        device.createLinkLease(0, 1) { later += it }.dispose()
        device.monitorState { state, _ -> later += state }
        assertFalse(device.forceDropTransport(0))
        assertEquals(emptyList<Any>(), later)
        // Only the three leases made before removal reach the event logger.
        assertEquals(3, created.size)
        assertEquals(3, released.size)
    }
}
