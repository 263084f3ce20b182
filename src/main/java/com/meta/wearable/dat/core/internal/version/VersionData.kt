/*
 * Holds minimum version requirements: two app versions and a firmware version string for each
 * listed device type.
 */
package com.meta.wearable.dat.core.internal.version

import com.meta.wearable.dat.core.types.DeviceType

object VersionData {
  const val MIN_MWA_VERSION: Int = 282
  internal val MIN_DWA_VERSION: String = "0.9"

  /**
   * Several device types share the same firmware string, and a lookup for any unlisted type
   * returns null.
   */
  internal val FIRMWARE_VERSIONS: Map<DeviceType, String> =
      mapOf(
          DeviceType.RAYBAN_META to "66388150085500100",
          DeviceType.OAKLEY_META_HSTN to "66388150085500100",
          DeviceType.OAKLEY_META_VANGUARD to "7929670053001290",
          DeviceType.RAYBAN_META_OPTICS to "7929670053001290",
          DeviceType.META_RAYBAN_DISPLAY to "65394930050600080",
          DeviceType.META_GLASSES to "7929670053001290",
      )
}
