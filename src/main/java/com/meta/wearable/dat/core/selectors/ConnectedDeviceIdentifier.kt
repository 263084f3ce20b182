package com.meta.wearable.dat.core.selectors

import com.meta.wearable.dat.core.Wearables
import com.meta.wearable.dat.core.types.DeviceIdentifier
import com.meta.wearable.dat.core.types.LinkState

/**
 * Returns the selected device identifier only if that device is currently connected, otherwise
 * null.
 */
internal fun connectedDeviceIdentifier(selectedDevice: DeviceIdentifier): DeviceIdentifier? {
  val metadataFlow = Wearables.deviceManager.devicesMetadataMap[selectedDevice]
  // A device missing from the map, or with null metadata, counts as not connected.
  return if (metadataFlow?.value?.linkState == LinkState.CONNECTED) {
    selectedDevice
  } else {
    null
  }
}
