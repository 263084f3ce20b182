/*
 * Describes a suspending Bluetooth GATT client: connect yields the BluetoothGatt that the other
 * operations take, and each call takes a timeout in milliseconds and returns a Result holding
 * either its value or a GattError.
 */
package com.facebook.wearable.connectivity.bluetooth.gattreader2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.meta.common.monad.railway.Result
import java.util.UUID
import kotlinx.coroutines.flow.Flow

interface GattReaderInterface {

  /**
   * Carries GATT events, with operation failures delivered as GattOperationError values in the
   * same stream.
   */
  val gattEventFlow: Flow<Result<GattEvent, GattError.GattOperationError>>

  suspend fun connect(
      context: Context,
      bluetoothDevice: BluetoothDevice,
      autoConnect: Boolean,
      timeoutMillis: Long
  ): Result<BluetoothGatt, GattError>

  suspend fun discoverServices(
      gatt: BluetoothGatt, timeoutMillis: Long
  ): Result<Unit, GattError>

  suspend fun requestMtu(
      gatt: BluetoothGatt, mtu: Int, timeoutMillis: Long
  ): Result<Int, GattError>

  /**
   * Callers may omit the timeout, which then defaults to 2000 ms.
   */
  suspend fun readRemoteRssi(
      gatt: BluetoothGatt, timeoutMillis: Long = 2000L
  ): Result<Int, GattError>

  suspend fun readCharacteristic(
      gatt: BluetoothGatt, serviceUUID: UUID, characteristicUUID: UUID, timeoutMillis: Long
  ): Result<ByteArray, GattError>

  /**
   * On success, the result holds the OnPhyUpdate event itself rather than bare PHY values.
   */
  suspend fun setPreferredPhy(
      gatt: BluetoothGatt,
      txPhy: Int,
      rxPhy: Int,
      phyOptions: Int,
      timeoutMillis: Long
  ): Result<GattEvent.OnPhyUpdate, GattError>
}
