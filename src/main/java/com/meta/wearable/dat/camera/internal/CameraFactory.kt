/*
 * Builds the camera capability for a device session by passing the session and stream
 * configuration straight to CameraImpl.
 */
package com.meta.wearable.dat.camera.internal

import com.meta.wearable.dat.camera.Camera
import com.meta.wearable.dat.camera.types.StreamConfiguration
import com.meta.wearable.dat.core.session.CapabilityFactory
import com.meta.wearable.dat.core.session.DeviceSession

/**
 * Factory for creating Camera instances.
 */
internal class CameraFactory : CapabilityFactory<StreamConfiguration, Camera> {
  /**
   * Every call returns a new instance, with nothing cached or shared.
   */
  override fun create(session: DeviceSession, config: StreamConfiguration): Camera =
      CameraImpl(session, config)
}
