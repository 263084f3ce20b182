// Stand-in for the DAT SDK's device identifier: a value type, usable as a map key.
package com.meta.wearable.dat.core.types

data class DeviceIdentifier(val identifier: String)
