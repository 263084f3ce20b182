/*
 * Checks that DeviceHealthManager turns device health reports from a device's capability channel
 * into a thermal state, a streaming gate and listener callbacks. It uses a real DeviceManager and
 * SessionManager and the Unconfined dispatcher, so each link change or event takes effect before
 * the next assertion. The test registers a listener, starts the manager and connects the device,
 * then feeds health and forced-shutdown events. It then checks that disconnection, a remote
 * channel close, a rebind and stop() each reopen the gate.
 */
package com.meta.wearable.dat.core.internal.health

import com.meta.wearable.dat.core.internal.device.DeviceManager
import com.meta.wearable.dat.core.internal.session.DwaCapabilityChannel
import com.meta.wearable.dat.core.internal.session.SessionManager
import com.meta.wearable.dat.core.types.Device
import com.meta.wearable.dat.core.types.DeviceIdentifier
import com.meta.wearable.dat.core.types.LinkState
import com.meta.wearable.dat.core.types.ThermalLevel
import com.meta.wearable.dat.dwa.protos.DeviceHealthEvent
import com.meta.wearable.dat.dwa.protos.DwaEvent
import com.meta.wearable.dat.dwa.protos.ForcedShutdown
import com.meta.wearable.dat.dwa.protos.SessionEndReason
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.meta.wearable.dat.dwa.protos.PeakPowerLevel as ProtoPeak
import com.meta.wearable.dat.dwa.protos.ThermalLevel as ProtoThermal

@RunWith(RobolectricTestRunner::class)
class DeviceHealthManagerTest {
  private val id = DeviceIdentifier("health-glasses")
  private val devices = DeviceManager()
  private val sessions = SessionManager()
  /**
   * Unconfined runs the manager's coroutines in the calling thread up to their first suspension,
   * so no looper or scheduler has to be advanced between steps.
   */
  private val manager = DeviceHealthManager(devices, sessions, Dispatchers.Unconfined)
  /**
   * Both lists record listener callbacks in arrival order, so the assertions also check how many
   * callbacks there were.
   */
  private val critical = mutableListOf<Pair<ThermalLevel, PeakPowerLevel>>()
  private val shutdowns = mutableListOf<SessionEndReason>()

  /**
   * Replacing the device entry is the only way this test changes link state; the manager attaches
   * or detaches its channel in response.
   */
  private fun link(state: LinkState) = devices.update(id, Device("Glasses", state))

  /**
   * The peak level defaults to normal, so a call with only a thermal level tests the thermal rule
   * on its own; the !! fails the test if no channel can be had for the id.
   */
  private fun health(thermal: ProtoThermal, peak: ProtoPeak = ProtoPeak.PEAK_POWER_LEVEL_NORMAL) =
      sessions.getOrCreateDwaChannel(id)!!.receive(
          DwaEvent.newBuilder()
              .setDeviceHealthEvent(DeviceHealthEvent.newBuilder().setThermalLevel(thermal).setPeakPowerLevel(peak))
              .build())

  /**
   * Takes an explicit channel instead of looking one up, so the test can later send to a channel
   * the manager may no longer hold.
   */
  private fun shutdown(dwa: DwaCapabilityChannel) =
      dwa.receive(
          DwaEvent.newBuilder()
              .setForcedShutdown(ForcedShutdown.newBuilder().setReason(SessionEndReason.SESSION_END_REASON_THERMAL))
              .build())

  @Test
  fun healthEventsGateStreamingUntilTheChannelGoes() {
    manager.addListener(
        object : HealthListener {
          override fun onHealthCritical(deviceId: DeviceIdentifier, thermalLevel: ThermalLevel, peakPowerLevel: PeakPowerLevel) {
            critical.add(thermalLevel to peakPowerLevel)
          }

          override fun onForcedShutdown(deviceId: DeviceIdentifier, reason: SessionEndReason) {
            shutdowns.add(reason)
          }
        })
    // Started before the device connects, so the manager sees the CONNECTED update.
    manager.start()
    link(LinkState.CONNECTED)
    val dwa = sessions.getOrCreateDwaChannel(id)!!

    health(ProtoThermal.THERMAL_LEVEL_SEVERE)
    // SEVERE on its own updates the state but leaves the gate open (true), so it is not critical.
    assertEquals(ThermalLevel.SEVERE, manager.getDeviceState(id).value.thermalLevel)
    assertTrue(manager.checkHealthGate(id))
    // Peak power alone reaching shutdown, at the same thermal level, is critical too.
    health(ProtoThermal.THERMAL_LEVEL_SEVERE, ProtoPeak.PEAK_POWER_LEVEL_SHUTDOWN)
    assertFalse(manager.checkHealthGate(id))
    health(ProtoThermal.THERMAL_LEVEL_CRITICAL)
    health(ProtoThermal.THERMAL_LEVEL_CRITICAL)
    assertFalse(manager.checkHealthGate(id))
    // The thermal level is NONE here, yet the gate stays closed because peak power alone at
    // SHUTDOWN is critical.
    health(ProtoThermal.THERMAL_LEVEL_NONE, ProtoPeak.PEAK_POWER_LEVEL_SHUTDOWN)
    assertFalse(manager.checkHealthGate(id))
    // A repeated equal report does not notify again.
    assertEquals(
        listOf(
            ThermalLevel.SEVERE to PeakPowerLevel.SHUTDOWN,
            ThermalLevel.CRITICAL to PeakPowerLevel.NORMAL,
            ThermalLevel.NONE to PeakPowerLevel.SHUTDOWN),
        critical)
    shutdown(dwa)
    assertEquals(listOf(SessionEndReason.SESSION_END_REASON_THERMAL), shutdowns)

    // Disconnection reopens the gate and detaches the channel.
    link(LinkState.DISCONNECTED)
    // The gate is open again right after the link drops, with no new health report.
    assertTrue(manager.checkHealthGate(id))
    health(ProtoThermal.THERMAL_LEVEL_EMERGENCY)
    // The EMERGENCY report reaches no channel the manager is attached to, so the gate stays open.
    assertTrue(manager.checkHealthGate(id))

    // A remote close reopens it.
    link(LinkState.CONNECTED)
    health(ProtoThermal.THERMAL_LEVEL_EMERGENCY)
    assertFalse(manager.checkHealthGate(id))
    dwa.closeRemotely()
    assertTrue(manager.checkHealthGate(id))
    // Besides reopening the gate, the remote close removes the id from the manager's channel map.
    assertFalse(id in manager.channels)

    // A rebind replaces the channel; only the new one reports.
    link(LinkState.CONNECTED)
    // getValue throws if no channel is mapped, so this line also checks that reconnecting attached
    // one again.
    val old = manager.channels.getValue(id)
    health(ProtoThermal.THERMAL_LEVEL_SHUTDOWN)
    manager.rebindChannel(id)
    // The SHUTDOWN report closed the gate, and the rebind resets the state so the gate reads open.
    assertTrue(manager.checkHealthGate(id))
    assertNotSame(old, manager.channels.getValue(id))
    shutdown(dwa)
    // The total rises from 1 to 2, so this forced shutdown gives exactly one more callback.
    assertEquals(2, shutdowns.size)

    // Stopping reopens it too.
    manager.stop()
    assertTrue(manager.checkHealthGate(id))
  }
}
