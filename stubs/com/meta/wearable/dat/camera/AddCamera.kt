// Stand-in for the DAT SDK's camera entry point: adds a camera, made by the CameraFactory, to a started
// session; a session holds at most one.
package com.meta.wearable.dat.camera

import com.meta.wearable.dat.camera.internal.CameraFactory
import com.meta.wearable.dat.camera.types.StreamConfiguration
import com.meta.wearable.dat.core.session.DeviceSession
import com.meta.wearable.dat.core.session.DeviceSessionState
import com.meta.wearable.dat.core.types.DatResult
import com.meta.wearable.dat.core.types.DeviceSessionError

fun DeviceSession.addCamera(config: StreamConfiguration): DatResult<Camera, DeviceSessionError> {
  if (state.value != DeviceSessionState.STARTED) return DatResult.Failure(DeviceSessionError.SESSION_IDLE)
  val camera =
      addCapability(Camera::class) { CameraFactory().create(this, config) }
          ?: return DatResult.Failure(DeviceSessionError.CAPABILITY_ALREADY_ADDED)
  return DatResult.Success(camera)
}
