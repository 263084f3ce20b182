// Stand-in for the DAT SDK's session states.
package com.meta.wearable.dat.core.session

enum class DeviceSessionState {
  STARTED,
  STOPPED,
}
