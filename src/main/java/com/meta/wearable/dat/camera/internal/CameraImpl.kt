package com.meta.wearable.dat.camera.internal

import com.meta.wearable.dat.camera.Camera
import com.meta.wearable.dat.camera.Stream
import com.meta.wearable.dat.camera.types.CameraState
import com.meta.wearable.dat.camera.types.StreamConfiguration
import com.meta.wearable.dat.core.session.Capability
import com.meta.wearable.dat.core.session.CapabilityFactory
import com.meta.wearable.dat.core.session.DeviceSession

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Internal implementation of Camera capability.
 *
 * This implementation creates and exposes a Stream capability.
 *
 * @param parentSession The device session that owns this camera
 * @param streamConfiguration Configuration for the video stream
 * @param streamFactory Factory for creating stream instances
 */
internal class CameraImpl(
    parentSession: DeviceSession,
    streamConfiguration: StreamConfiguration,
    streamFactory: CapabilityFactory<StreamConfiguration, Stream> = StreamFactory(),
) : Capability(parentSession), Camera {

  override val capabilityType: KClass<out Camera>
    get() = Camera::class

  /**
   * Starts at STARTED because the stream is created during construction, so there is no separate
   * start step.
   */
  private val _state = MutableStateFlow(CameraState.STARTED)
  override val state: StateFlow<CameraState> = _state.asStateFlow()

  /**
   * The video stream managed by this camera.
   *
   * The stream is created immediately. It is stopped when this camera is closed.
   */
  override val stream: Stream = streamFactory.create(parentSession, streamConfiguration)

  /**
   * STOPPING is published before stop() so collectors see shutdown in progress; STOPPED is set
   * only after stop() returns, and is never reached if it throws.
   */
  override fun onClose() {
    _state.value = CameraState.STOPPING
    stream.stop()
    _state.value = CameraState.STOPPED
  }
}
