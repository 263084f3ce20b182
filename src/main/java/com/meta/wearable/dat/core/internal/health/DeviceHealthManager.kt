/*
 * Tracks device health by watching the device manager's metadata updates, opening a health channel
 * for each device whose link is connected, and closing channels for devices that lose the link or
 * leave the device list. Each channel's callbacks feed thermal and peak power reports into a
 * per-device health record and a per-device state flow. Critical changes and forced shutdowns go
 * to registered listeners, outside the lock. One lock object guards every map, the listener list
 * and the scope. start must run before any channel is created, and stop disconnects every channel
 * and cancels the scope.
 */
package com.meta.wearable.dat.core.internal.health

import com.facebook.debug.log.BLog
import com.facebook.wearable.common.concurrency.coroutines.WearableCoroutineScopes
import com.facebook.wearable.common.concurrency.coroutines.WearableDispatchers
import com.meta.wearable.dat.core.internal.device.DeviceManager
import com.meta.wearable.dat.core.internal.session.SessionManager
import com.meta.wearable.dat.core.types.DeviceIdentifier
import com.meta.wearable.dat.core.types.DeviceState
import com.meta.wearable.dat.core.types.LinkState
import com.meta.wearable.dat.core.types.ThermalLevel
import com.meta.wearable.dat.dwa.protos.SessionEndReason
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Central coordinator for device health monitoring.
 *
 * Responsibilities:
 * - Watches device metadata updates for connection changes
 * - Creates/destroys [DeviceHealthChannel] for each connected device
 * - Stores latest [HealthState] per device
 * - Provides [checkHealthGate] for capability gates
 * - Exposes per-device [StateFlow] of [DeviceState]
 * - Fires [HealthListener] callbacks when health crosses critical threshold
 */
internal class DeviceHealthManager(
    internal val deviceManager: DeviceManager,
    private val sessionManager: SessionManager,
    private val dispatcher: CoroutineDispatcher = WearableDispatchers.io(),
) {
  /**
   * Latest reported levels for one device. The defaults give handleHealthUpdate a peak power
   * baseline when no earlier record exists.
   */
  private data class HealthState(
      val thermalLevel: ThermalLevel = ThermalLevel.UNKNOWN,
      val peakPowerLevel: PeakPowerLevel = PeakPowerLevel.UNKNOWN,
  )

  /**
   * Non-null only between start and stop. While it is null, rebindChannel returns early and
   * connectChannel launches nothing.
   */
  private var coroutineScope: CoroutineScope? = null
  /**
   * JVM monitors are reentrant, so connectChannel and disconnectChannel, which run under this lock
   * from the collector, can take it again to read the scope.
   */
  private val lock = Any()

  /**
   * Holds at most one channel per device. Removals compare by identity, so a late callback from a
   * replaced channel leaves its successor in place.
   */
  internal val channels = mutableMapOf<DeviceIdentifier, DeviceHealthChannel>()
  private val healthStates = mutableMapOf<DeviceIdentifier, HealthState>()
  /**
   * Neither stop nor a disconnect clears these flows, so a flow returned by getDeviceState stays
   * the same object across reconnects and keeps its last value.
   */
  private val deviceStateFlows = mutableMapOf<DeviceIdentifier, MutableStateFlow<DeviceState>>()
  private val listeners = mutableListOf<HealthListener>()

  /** Start monitoring device connections and manage health channels. */
  internal fun start() {
    synchronized(lock) {
      if (coroutineScope != null) {
        BLog.d(TAG, "Already started")
        return
      }
      coroutineScope = WearableCoroutineScopes.applicationScope(dispatcher)
      coroutineScope!!.launch {
        try {
          // Every non-null update re-examines all listed devices, not just the emitted one. A
          // connected device without a channel gets one, and a device that has a channel but is no
          // longer connected loses it.
          deviceManager.devicesMetadataUpdate.collect { device ->
            if (device == null) return@collect
            synchronized(lock) {
              val connectedDevices = deviceManager.devices.value
              for (deviceId in connectedDevices) {
                // A device with no metadata flow or null metadata is skipped, so any channel it
                // has stays until the device leaves the list.
                val metadataFlow = deviceManager.devicesMetadataMap[deviceId] ?: continue
                val metadata = metadataFlow.value ?: continue
                if (metadata.linkState == LinkState.CONNECTED && deviceId !in channels) {
                  connectChannel(deviceId)
                } else if (metadata.linkState != LinkState.CONNECTED && deviceId in channels) {
                  disconnectChannel(deviceId)
                }
              }

              // Disconnect channels for devices no longer in connected devices
              val channelIds = channels.keys - connectedDevices
              for (deviceId in channelIds) {
                disconnectChannel(deviceId)
              }
            }
          }
        } catch (e: Exception) {
          BLog.e(TAG, "Error in device metadata collection", e)
        }
      }
      BLog.i(TAG, "Health monitoring started")
    }
  }

  internal fun stop() {
    synchronized(lock) {
      // Here disconnect runs synchronously while holding the lock, unlike the other paths, which
      // launch it.
      for (channel in channels.values) {
        try {
          channel.disconnect()
        } catch (e: Exception) {
          BLog.e(TAG, "Error disconnecting health channel during stop", e)
        }
      }
      channels.clear()
      healthStates.clear()
      // Cancelling the scope also cancels connect and disconnect coroutines that are still
      // pending.
      coroutineScope?.cancel()
      coroutineScope = null
      BLog.i(TAG, "Health monitoring stopped")
    }
  }

  /**
   * Rebind the health channel for a device. Disconnects the existing channel and creates a new one.
   */
  internal fun rebindChannel(deviceId: DeviceIdentifier) {
    val scope: CoroutineScope
    val oldChannel: DeviceHealthChannel?
    val newChannel: DeviceHealthChannel?

    synchronized(lock) {
      // The lock is held only to swap map entries, and channel I/O runs later in the coroutine. If
      // createChannel returns null, the device is left with no channel.
      scope = coroutineScope ?: return
      oldChannel = channels.remove(deviceId)
      healthStates.remove(deviceId)

      newChannel = createChannel(deviceId)
      if (newChannel != null) {
        channels[deviceId] = newChannel
      }
    }

    // Disconnect old and connect new
    scope.launch {
      try {
        oldChannel?.disconnect()
      } catch (e: Exception) {
        BLog.e(TAG, "Error disconnecting previous health channel for $deviceId", e)
      }
      if (newChannel != null) {
        try {
          newChannel.connect()
        } catch (e: Exception) {
          BLog.e(TAG, "Failed to reconnect health channel for $deviceId", e)
          // Clean up failed channel
          synchronized(lock) {
            // If the device was rebound or disconnected while this connect ran, the newer entry is
            // left alone.
            if (channels[deviceId] === newChannel) {
              channels.remove(deviceId)
              healthStates.remove(deviceId)
            }
          }
        }
      }
    }
  }

  /** Check if a device can accept stream requests based on current health state. */
  internal fun checkHealthGate(deviceId: DeviceIdentifier): Boolean {
    synchronized(lock) {
      // A device with no record, because it never reported or its record was cleared, is admitted.
      // Otherwise SHUTDOWN peak power refuses it, and a thermal report of CRITICAL or higher also
      // returns false.
      val state = healthStates[deviceId] ?: return true
      if (state.peakPowerLevel == PeakPowerLevel.SHUTDOWN) return false
      return state.thermalLevel < ThermalLevel.CRITICAL
    }
  }

  internal fun getDeviceState(deviceId: DeviceIdentifier): StateFlow<DeviceState> {
    synchronized(lock) {
      // Callers get a read-only view of the same flow that handleHealthUpdate writes.
      return getOrCreateStateFlow(deviceId).asStateFlow()
    }
  }

  internal fun addListener(listener: HealthListener) {
    synchronized(lock) { listeners.add(listener) }
  }

  internal fun removeListener(listener: HealthListener) {
    synchronized(lock) { listeners.remove(listener) }
  }

  /**
   * Only called from the collector while the lock is held, which the unguarded map write relies
   * on.
   */
  private fun connectChannel(deviceId: DeviceIdentifier) {
    val channel = createChannel(deviceId)
    if (channel == null) {
      BLog.d(TAG, "Skipping health channel connect for $deviceId - no shared DWA channel")
      return
    }
    channels[deviceId] = channel

    val scope = synchronized(lock) { coroutineScope }
    scope?.launch {
      try {
        channel.connect()
      } catch (e: Exception) {
        BLog.e(TAG, "Failed to connect health channel for $deviceId", e)
        // Clean up failed channel
        synchronized(lock) {
          if (channels[deviceId] === channel) {
            channels.remove(deviceId)
            healthStates.remove(deviceId)
          }
        }
      }
    }
  }

  private fun createChannel(deviceId: DeviceIdentifier): DeviceHealthChannel? {
    // Returns null when the session manager supplies no DWA channel.
    val dwaChannel = sessionManager.getOrCreateDwaChannel(deviceId) ?: return null
    val channel = DeviceHealthChannel(deviceId, dwaChannel)
    channel.onHealthUpdate = { thermal, peakPower ->
      handleHealthUpdate(deviceId, thermal, peakPower)
    }
    channel.onForcedShutdown = { reason -> handleForcedShutdown(deviceId, reason) }
    // A remote close drops the entry only if this channel is still the current one, which also
    // clears its gate record.
    channel.onClosed = {
      BLog.d(TAG, "Health channel closed remotely for $deviceId")
      synchronized(lock) {
        if (channels[deviceId] === channel) {
          channels.remove(deviceId)
          healthStates.remove(deviceId)
        }
      }
    }
    return channel
  }

  private fun disconnectChannel(deviceId: DeviceIdentifier) {
    // Entries go immediately, so checkHealthGate admits requests again before the asynchronous
    // disconnect finishes.
    val channel = channels.remove(deviceId)
    healthStates.remove(deviceId)
    if (channel == null) return

    val scope = synchronized(lock) { coroutineScope }
    scope?.launch {
      try {
        channel.disconnect()
      } catch (e: Exception) {
        BLog.e(TAG, "Error disconnecting health channel for $deviceId", e)
      }
    }
    BLog.d(TAG, "Health channel disconnected for $deviceId")
  }

  private fun handleHealthUpdate(
      deviceId: DeviceIdentifier,
      thermalLevel: ThermalLevel,
      peakPowerLevel: PeakPowerLevel
  ) {
    val shouldNotify: Boolean
    val currentListeners: List<HealthListener>
    synchronized(lock) {
      val previousHealth = healthStates.put(deviceId, HealthState(thermalLevel, peakPowerLevel))

      val newState = DeviceState(thermalLevel = thermalLevel)
      val flow = getOrCreateStateFlow(deviceId)
      val previousState = flow.value
      flow.value = newState

      val isCritical =
          thermalLevel >= ThermalLevel.CRITICAL || peakPowerLevel == PeakPowerLevel.SHUTDOWN
      // The published state is built from thermal level alone, so a peak power change is detected
      // against the previous record. When that record is missing, the baseline is UNKNOWN. For
      // example, a first SHUTDOWN report on a fresh device notifies even if thermal level matches
      // the flow.
      val stateChanged =
          previousState != newState ||
              (previousHealth ?: HealthState()).peakPowerLevel != peakPowerLevel
      // Listeners hear of a critical state only when the published flow value or the peak power
      // level changes. Repeated equal critical reports do not notify again.
      shouldNotify = isCritical && stateChanged
      // The listeners are copied so callbacks run outside the lock, and a listener may add or
      // remove listeners without a concurrent modification.
      currentListeners = listeners.toList()
    }

    if (shouldNotify) {
      for (listener in currentListeners) {
        listener.onHealthCritical(deviceId, thermalLevel, peakPowerLevel)
      }
    }
  }

  /**
   * Notifies every listener on each call, with no state check and no change to the health record.
   */
  private fun handleForcedShutdown(deviceId: DeviceIdentifier, reason: SessionEndReason) {
    val currentListeners: List<HealthListener>
    synchronized(lock) { currentListeners = listeners.toList() }
    for (listener in currentListeners) {
      listener.onForcedShutdown(deviceId, reason)
    }
  }

  /** Must be called while holding [lock]. */
  private fun getOrCreateStateFlow(deviceId: DeviceIdentifier): MutableStateFlow<DeviceState> {
    return deviceStateFlows.getOrPut(deviceId) { MutableStateFlow(DeviceState()) }
  }

  private companion object {
    private const val TAG = "DAT:DeviceHealthManager"
  }
}
