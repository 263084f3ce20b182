package com.meta.wearable.dat.core.internal.health

import com.facebook.debug.log.BLog
import com.meta.wearable.dat.core.internal.session.DwaCapabilityChannel
import com.meta.wearable.dat.core.types.DeviceIdentifier
import com.meta.wearable.dat.core.types.ThermalLevel
import com.meta.wearable.dat.dwa.protos.DwaEvent
import com.meta.wearable.dat.dwa.protos.SessionEndReason
import java.io.Closeable
import java.io.IOException

/**
 * Data channel for device health updates per device.
 *
 * Attaches to the shared DWA capability channel and demultiplexes device health and forced
 * shutdown events from DwaEvent messages.
 *
 * References:
 * - [DwaCapabilityChannel] for the shared capability transport
 */
public class DeviceHealthChannel(
    private val deviceId: DeviceIdentifier,
    private val sharedChannel: DwaCapabilityChannel,
) {

  /**
   * Non-null while attached. It is read and written only under lock, so at most one registration
   * is live.
   */
  private var callbacks: Closeable? = null
  private val lock = Any()

  /** Invoked when a health update is received. */
  internal var onHealthUpdate: ((ThermalLevel, PeakPowerLevel) -> Unit)? = null

  /** Invoked when a forced shutdown is received. */
  internal var onForcedShutdown: ((SessionEndReason) -> Unit)? = null

  /** Invoked when the channel is closed by the remote device. */
  internal var onClosed: (() -> Unit)? = null

  /**
   * Health is checked before forced shutdown, so an event carrying both reaches only
   * onHealthUpdate.
   */
  private fun handleDwaEvent(event: DwaEvent) {
    if (event.hasDeviceHealthEvent()) {
      val health = event.deviceHealthEvent
      val thermal = ThermalLevelMapper.fromProto(health.thermalLevel)
      val peakPower = PeakPowerLevelMapper.fromProto(health.peakPowerLevel)
      BLog.d(TAG, "Health update for $deviceId: thermal=$thermal, peakPower=$peakPower")
      onHealthUpdate?.invoke(thermal, peakPower)
    } else if (event.hasForcedShutdown()) {
      val reason = event.forcedShutdown.reason
      BLog.i(TAG, "Forced shutdown for $deviceId: reason=$reason")
      onForcedShutdown?.invoke(reason)
    } else {
      BLog.d(TAG, "Ignoring non-health DwaEvent for device $deviceId")
    }
  }

  internal fun connect() {
    synchronized(lock) {
      // Repeat calls are no-ops, which avoids a second registration on the shared channel.
      if (callbacks != null) {
        BLog.d(TAG, "Channel already connected for device $deviceId")
        return
      }

      callbacks =
          sharedChannel.registerCallbacks(
              onMessage = ::handleDwaEvent,
              onError = { throwable ->
                BLog.e(TAG, "Shared health channel error for device $deviceId: ${throwable.message}")
              },
              onClosed = {
                // Detach under the lock, but close outside of it.
                val closeable =
                    synchronized(lock) {
                      // Clearing the field lets a later connect register again, and only one of
                      // this path or disconnect gets the handle to close.
                      val current = callbacks
                      callbacks = null
                      current
                    }
                closeable?.close()
                BLog.i(TAG, "Shared health channel closed by remote for device $deviceId")
                onClosed?.invoke()
              },
          )

      // Callbacks are registered before open, so the handlers are in place when the channel opens.
      // If open throws, the registration is closed again before the exception propagates.
      try {
        sharedChannel.open()
      } catch (e: Exception) {
        callbacks?.close()
        callbacks = null
        throw e
      }
      BLog.i(TAG, "Health channel attached to shared DWA channel for device $deviceId")
    }
  }

  /**
   * With no connection this only logs. If close throws, the handle stays stored and the exception
   * propagates.
   */
  @Throws(IOException::class)
  internal fun disconnect() {
    synchronized(lock) {
      callbacks?.close()
      callbacks = null
    }

    BLog.i(TAG, "Health channel detached from shared DWA channel for device $deviceId")
  }

  private companion object {
    private const val TAG = "DAT:DeviceHealthChannel"
  }
}
