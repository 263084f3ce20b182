// Stand-in for the DAT SDK's device types; only the display glasses are display capable.
package com.meta.wearable.dat.core.types

enum class DeviceType(val isDisplayCapable: Boolean = false) {
  UNKNOWN,
  RAYBAN_META,
  OAKLEY_META_HSTN,
  OAKLEY_META_VANGUARD,
  RAYBAN_META_OPTICS,
  META_RAYBAN_DISPLAY(isDisplayCapable = true),
  META_GLASSES,
}
