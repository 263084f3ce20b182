// Stand-in for the DAT SDK's video stream from the glasses camera.
package com.meta.wearable.dat.camera

import com.meta.wearable.dat.camera.types.StreamState
import com.meta.wearable.dat.camera.types.VideoFrame
import com.meta.wearable.dat.core.types.DatError
import com.meta.wearable.dat.core.types.DatResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface Stream {
  val state: StateFlow<StreamState>
  val videoStream: Flow<VideoFrame>
  val errorStream: Flow<DatError>

  fun start(): DatResult<Unit, DatError>

  fun stop()
}
