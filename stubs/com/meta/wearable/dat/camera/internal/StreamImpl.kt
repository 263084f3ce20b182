// Stand-in for the glasses camera stream (a device): STOPPED until start(); while STREAMING it emits one
// frame per 1/frameRate s, numbered, compressed as the configuration says; stop() ends it.
package com.meta.wearable.dat.camera.internal

import com.meta.wearable.dat.camera.Stream
import com.meta.wearable.dat.camera.types.StreamConfiguration
import com.meta.wearable.dat.camera.types.StreamState
import com.meta.wearable.dat.camera.types.VideoFrame
import com.meta.wearable.dat.core.session.DeviceSession
import com.meta.wearable.dat.core.types.DatError
import com.meta.wearable.dat.core.types.DatResult
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class StreamImpl(
    session: DeviceSession,
    private val config: StreamConfiguration,
) : Stream {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  private var frameJob: Job? = null

  private val _state = MutableStateFlow(StreamState.STOPPED)
  override val state: StateFlow<StreamState> = _state.asStateFlow()

  private val frames = MutableSharedFlow<VideoFrame>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)
  override val videoStream: Flow<VideoFrame> = frames.asSharedFlow()

  private val errors = MutableSharedFlow<DatError>(extraBufferCapacity = 8)
  override val errorStream: Flow<DatError> = errors.asSharedFlow()

  @Synchronized
  override fun start(): DatResult<Unit, DatError> {
    if (frameJob == null) {
      val intervalMs = 1000L / config.frameRate
      frameJob =
          scope.launch {
            var index = 0L
            while (isActive) {
              // Each frame's buffer holds only its index, as an 8-byte long at position 0, whereas
              // frames from the glasses camera carry image data; isCompressed only copies the
              // configuration flag.
              frames.emit(VideoFrame(ByteBuffer.allocate(8).putLong(0, index++), config.compressed))
              delay(intervalMs)
            }
          }
      _state.value = StreamState.STREAMING
    }
    return DatResult.Success(Unit)
  }

  @Synchronized
  override fun stop() {
    frameJob?.cancel()
    frameJob = null
    _state.value = StreamState.STOPPED
  }
}
