package com.meta.wearable.dat.core.internal.health

/** Peak power level of the device. */
public enum class PeakPowerLevel {
  /**
   * Also produced for proto values this build does not recognize.
   */
  UNKNOWN,
  NORMAL,
  SHUTDOWN,
}
