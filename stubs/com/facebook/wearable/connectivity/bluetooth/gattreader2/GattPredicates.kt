// Stand-in for the vendor GATT reader's predicate helpers: match an event or a failed operation
// by its kind.
package com.facebook.wearable.connectivity.bluetooth.gattreader2

import android.bluetooth.BluetoothProfile

public fun disconnectionSuccess(event: GattEvent): Boolean =
    event is GattEvent.OnConnectionStateChange &&
        event.newState == BluetoothProfile.STATE_DISCONNECTED

public fun disconnectionError(error: GattError.GattOperationError): Boolean =
    error.operationType == OperationType.CONNECTION_STATE_CHANGE

public fun mtuChangedError(error: GattError.GattOperationError): Boolean =
    error.operationType == OperationType.MTU_CHANGED

public fun readRemoteRssiError(error: GattError.GattOperationError): Boolean =
    error.operationType == OperationType.READ_REMOTE_RSSI

public fun servicesDiscoveredError(error: GattError.GattOperationError): Boolean =
    error.operationType == OperationType.SERVICES_DISCOVERED

/** Connected and disconnected are terminal; connecting and disconnecting are not. */
public fun terminalConnectionStateChangeSuccess(event: GattEvent): Boolean =
    event is GattEvent.OnConnectionStateChange &&
        (event.newState == BluetoothProfile.STATE_CONNECTED ||
            event.newState == BluetoothProfile.STATE_DISCONNECTED)

public fun terminalConnectionStateChangeError(error: GattError.GattOperationError): Boolean =
    error.operationType == OperationType.CONNECTION_STATE_CHANGE
