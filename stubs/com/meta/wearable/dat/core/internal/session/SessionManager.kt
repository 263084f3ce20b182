// Stand-in for the DAT SDK's session manager: one shared DWA channel per device, made on first use.
package com.meta.wearable.dat.core.internal.session

import com.meta.wearable.dat.core.types.DeviceIdentifier

internal class SessionManager {
  private val dwaChannels = mutableMapOf<DeviceIdentifier, DwaCapabilityChannel>()

  fun getOrCreateDwaChannel(deviceId: DeviceIdentifier): DwaCapabilityChannel? =
      synchronized(dwaChannels) { dwaChannels.getOrPut(deviceId) { DwaCapabilityChannel() } }
}
