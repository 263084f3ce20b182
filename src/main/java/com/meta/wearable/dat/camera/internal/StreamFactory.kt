/*
 * Builds stream capabilities; CameraImpl uses it as its default factory and calls it once while
 * the camera is being built.
 */
package com.meta.wearable.dat.camera.internal

import com.meta.wearable.dat.camera.Stream
import com.meta.wearable.dat.camera.types.StreamConfiguration
import com.meta.wearable.dat.core.session.CapabilityFactory
import com.meta.wearable.dat.core.session.DeviceSession

/**
 * Factory for creating Stream instances.
 */
internal class StreamFactory : CapabilityFactory<StreamConfiguration, Stream> {
  /**
   * Returns a new StreamImpl for each call.
   */
  override fun create(session: DeviceSession, config: StreamConfiguration): Stream =
      StreamImpl(session, config)
}
