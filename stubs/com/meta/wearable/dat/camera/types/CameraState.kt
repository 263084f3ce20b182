// Stand-in for the DAT SDK's camera states.
package com.meta.wearable.dat.camera.types

enum class CameraState {
  STARTED,
  STOPPING,
  STOPPED,
}
