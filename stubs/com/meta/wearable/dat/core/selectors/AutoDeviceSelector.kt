// Stand-in for the DAT SDK's automatic device selector: the first known device that is connected.
package com.meta.wearable.dat.core.selectors

import com.meta.wearable.dat.core.Wearables
import com.meta.wearable.dat.core.types.DeviceIdentifier

class AutoDeviceSelector {
  internal fun select(): DeviceIdentifier? =
      Wearables.deviceManager.devices.value.firstNotNullOfOrNull { connectedDeviceIdentifier(it) }
}
