// Stand-in for the DAT SDK's device compatibility status.
package com.meta.wearable.dat.core.types

enum class DeviceCompatibility {
  COMPATIBLE,
}
