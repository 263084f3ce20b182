// Stand-in for the DAT SDK's device manager: the known glasses and their metadata, as the glasses report
// them through update().
package com.meta.wearable.dat.core.internal.device

import com.meta.wearable.dat.core.types.Device
import com.meta.wearable.dat.core.types.DeviceIdentifier
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class DeviceManager {
  private val _devices = MutableStateFlow<Collection<DeviceIdentifier>>(emptyList())
  val devices: StateFlow<Collection<DeviceIdentifier>> = _devices.asStateFlow()

  private val metadata = ConcurrentHashMap<DeviceIdentifier, MutableStateFlow<Device?>>()
  val devicesMetadataMap: Map<DeviceIdentifier, StateFlow<Device?>>
    get() = metadata

  private val updates = MutableSharedFlow<Device?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
  val devicesMetadataUpdate: Flow<Device?> = updates.asSharedFlow()

  /** The glasses report [device] as the metadata of [deviceId]. */
  internal fun update(deviceId: DeviceIdentifier, device: Device) {
    metadata.getOrPut(deviceId) { MutableStateFlow(null) }.value = device
    if (deviceId !in _devices.value) _devices.value = _devices.value + deviceId
    updates.tryEmit(device)
  }
}
