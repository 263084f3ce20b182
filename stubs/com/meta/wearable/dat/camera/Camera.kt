// Stand-in for the DAT SDK's camera capability of the glasses: its state and its video stream.
package com.meta.wearable.dat.camera

import com.meta.wearable.dat.camera.types.CameraState
import kotlinx.coroutines.flow.StateFlow

interface Camera {
  val state: StateFlow<CameraState>
  val stream: Stream

  fun stop()
}
