package com.meta.wearable.dat.core.types

import android.content.Context
import com.meta.wearable.dat.core.R

/**
 * Specific errors that can occur while interacting with a `DeviceSession`.
 *
 * Includes device disconnection, capability issues, and internal session problems.
 */
enum class DeviceSessionError(private val resourceId: Int) : DatError {
  /** The capability cannot be performed in the current session. */
  CAPABILITY_DENIED(resourceId = R.string.dat_error_session_capability_denied),

  /** The session requires an eligible device that is currently unavailable. */
  NO_ELIGIBLE_DEVICE(resourceId = R.string.dat_error_session_no_eligible_device),

  /** The session has already been stopped. */
  SESSION_ALREADY_STOPPED(resourceId = R.string.dat_error_session_already_stopped),

  /** The session is alive but idle. */
  SESSION_IDLE(resourceId = R.string.dat_error_session_idle),

  /** This capability already exists in the session. */
  CAPABILITY_ALREADY_ADDED(resourceId = R.string.dat_error_session_capability_already_active),

  /** The capability was not found in the session. */
  CAPABILITY_NOT_FOUND(resourceId = R.string.dat_error_session_capability_not_found),

  /** The device disconnected, ending the session. */
  DEVICE_DISCONNECTED(resourceId = R.string.dat_error_session_device_disconnected),

  /** The session was ended by the device. */
  SESSION_ENDED_BY_DEVICE(resourceId = R.string.dat_error_session_ended_by_device),

  /** A session already exists. */
  SESSION_ALREADY_EXISTS(resourceId = R.string.dat_error_session_already_exists),

  /** The session was stopped due to critical thermal levels. */
  THERMAL_CRITICAL(resourceId = R.string.dat_error_session_thermal_critical),

  /** The session was stopped due to emergency thermal levels. */
  THERMAL_EMERGENCY(resourceId = R.string.dat_error_session_thermal_emergency),

  /** The session was stopped due to peak power shutdown. */
  PEAK_POWER_SHUTDOWN(resourceId = R.string.dat_error_session_peak_power_shutdown),

  /** The session was stopped due to critical battery levels. */
  BATTERY_CRITICAL(resourceId = R.string.dat_error_session_battery_critical),

  /** The DAT app on the glasses requires an update. */
  DAT_APP_ON_THE_GLASSES_UPDATE_REQUIRED(
      resourceId = R.string.dat_error_session_dat_app_on_the_glasses_update_required
  ),

  /** DWA is unavailable to start a session. */
  DWA_UNAVAILABLE(resourceId = R.string.dat_error_session_dwa_unavailable),

  /** An unexpected error occurred. */
  UNEXPECTED_ERROR(resourceId = R.string.dat_error_session_unexpected_error),
  /**
   * This semicolon ends the constant list and must stay before the member declarations below.
   */
  ;

  /**
   * Each constant gets its own delegate built from its resource id. Both the plain and the
   * localized text come from that delegate.
   */
  private val delegate = DatErrorImpl(resourceId = resourceId)

  /**
   * Read through the delegate each time rather than stored on the constant.
   */
  override val description: String
    get() = delegate.description

  /**
   * The caller supplies the Context that the delegate uses to turn the resource id into text.
   */
  override fun getLocalizedDescription(context: Context): String {
    return delegate.getLocalizedDescription(context)
  }
}
