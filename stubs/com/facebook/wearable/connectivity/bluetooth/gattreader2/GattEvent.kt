// Stand-in for the vendor GATT reader's events: one type per BluetoothGattCallback callback.
package com.facebook.wearable.connectivity.bluetooth.gattreader2

public sealed class GattEvent {
  public data class OnConnectionStateChange(val status: Int, val newState: Int) : GattEvent()

  public class OnCharacteristicRead(public val value: ByteArray) : GattEvent()

  public data class OnMtuChanged(val mtu: Int) : GattEvent()

  public data class OnPhyUpdate(val txPhy: Int, val rxPhy: Int) : GattEvent()

  public data class OnReadRemoteRssi(val rssi: Int) : GattEvent()

  public object OnServicesDiscovered : GattEvent()
}
