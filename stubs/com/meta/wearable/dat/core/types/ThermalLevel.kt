// Stand-in for the DAT SDK's thermal level, ordered from unknown to shutdown.
package com.meta.wearable.dat.core.types

enum class ThermalLevel {
  UNKNOWN,
  NONE,
  LIGHT,
  MODERATE,
  SEVERE,
  CRITICAL,
  EMERGENCY,
  SHUTDOWN,
}
