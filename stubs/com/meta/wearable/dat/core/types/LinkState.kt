// Stand-in for the DAT SDK's link state of a device.
package com.meta.wearable.dat.core.types

enum class LinkState {
  DISCONNECTED,
  CONNECTED,
}
