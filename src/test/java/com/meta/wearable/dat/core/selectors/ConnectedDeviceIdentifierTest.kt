/*
 * Checks that connectedDeviceIdentifier returns the id only while the global
 * Wearables.deviceManager holds it with a CONNECTED link. It returns null when the id is unknown
 * or when the device is disconnected.
 */
package com.meta.wearable.dat.core.selectors

import com.meta.wearable.dat.core.Wearables
import com.meta.wearable.dat.core.types.Device
import com.meta.wearable.dat.core.types.DeviceIdentifier
import com.meta.wearable.dat.core.types.LinkState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ConnectedDeviceIdentifierTest {
  @Test
  fun deviceIsReturnedOnlyWhileConnected() {
    val id = DeviceIdentifier("selector-test-glasses")
    // No device has been added under this id yet, so the selector finds nothing.
    assertNull(connectedDeviceIdentifier(id))

    Wearables.deviceManager.update(id, Device("Glasses", LinkState.CONNECTED))
    assertEquals(id, connectedDeviceIdentifier(id))

    Wearables.deviceManager.update(id, Device("Glasses", LinkState.DISCONNECTED))
    assertNull(connectedDeviceIdentifier(id))
  }
}
