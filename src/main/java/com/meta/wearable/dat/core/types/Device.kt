package com.meta.wearable.dat.core.types

/** Represents a device that can be used with the DAT SDK. */
data class Device(
    /** Human-readable name. */
    val name: String,
    /** Current link connection state (connected/disconnected). */
    val linkState: LinkState = LinkState.DISCONNECTED,
    /** Detected physical device type. */
    val deviceType: DeviceType = DeviceType.UNKNOWN,
    /** Current firmware version string. */
    val firmwareInfo: String? = null,
    /** Compatibility status with the current SDK version. */
    val compatibility: DeviceCompatibility = DeviceCompatibility.COMPATIBLE,
) {
  /**
   * Computed from deviceType on every read, so it always matches it and is left out of equals,
   * hashCode and copy.
   */
  val isDisplayCapable: Boolean
    get() = deviceType.isDisplayCapable
}
