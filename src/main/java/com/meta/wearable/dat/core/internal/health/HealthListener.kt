package com.meta.wearable.dat.core.internal.health

import com.meta.wearable.dat.core.types.DeviceIdentifier
import com.meta.wearable.dat.core.types.ThermalLevel
import com.meta.wearable.dat.dwa.protos.SessionEndReason

/** Listener for device health events detected on the health channel. */
public interface HealthListener {
  /**
   * Called when a health update indicates a critical condition.
   *
   * @param deviceId The device that reported the condition.
   * @param thermalLevel The current thermal level.
   * @param peakPowerLevel The current peak power level.
   */
  public fun onHealthCritical(
      deviceId: DeviceIdentifier,
      thermalLevel: ThermalLevel,
      peakPowerLevel: PeakPowerLevel,
  )

  /**
   * Called when a forced shutdown notification is received.
   *
   * @param deviceId The device that initiated the shutdown.
   * @param reason The reason for the shutdown.
   */
  public fun onForcedShutdown(
      deviceId: DeviceIdentifier,
      reason: SessionEndReason,
  )
}
