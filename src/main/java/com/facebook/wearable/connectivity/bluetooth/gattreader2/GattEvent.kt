/*
 * Predicates that decide whether a GATT result answers a particular operation, each folding a
 * Result over a success branch (a GattEvent) and a failure branch (an operation error). In most of
 * them, success matches the expected event type or anything isDisconnection accepts for the same
 * response.
 */
package com.facebook.wearable.connectivity.bluetooth.gattreader2

import com.meta.common.monad.railway.Result

/**
 * Success matches OnCharacteristicRead or a disconnection. Failure matches only when the error's
 * operationType is GattOperationType.Read.
 */
public fun isCharacteristicRead(response: Result<GattEvent, GattError.GattOperationError>): Boolean =
    response.fold(
        onSuccess = { it is GattEvent.OnCharacteristicRead || isDisconnection(response) },
        onFailure = { it.operationType == GattOperationType.Read },
    )

/**
 * Both branches delegate to helper functions. Five predicates here reuse this one in their success
 * branch.
 */
public fun isDisconnection(response: Result<GattEvent, GattError.GattOperationError>): Boolean =
    response.fold(
        onSuccess = ::disconnectionSuccess,
        onFailure = ::disconnectionError,
    )

public fun isMtuChanged(response: Result<GattEvent, GattError.GattOperationError>): Boolean =
    response.fold(
        onSuccess = { it is GattEvent.OnMtuChanged || isDisconnection(response) },
        onFailure = ::mtuChangedError,
    )

/**
 * Failure matching compares against OperationType.PHY_UPDATE.
 */
public fun isPhyUpdate(response: Result<GattEvent, GattError.GattOperationError>): Boolean =
    response.fold(
        onSuccess = { it is GattEvent.OnPhyUpdate || isDisconnection(response) },
        onFailure = { it.operationType == OperationType.PHY_UPDATE },
    )

public fun isReadRemoteRssi(response: Result<GattEvent, GattError.GattOperationError>): Boolean =
    response.fold(
        onSuccess = { it is GattEvent.OnReadRemoteRssi || isDisconnection(response) },
        onFailure = ::readRemoteRssiError,
    )

public fun isServicesDiscovered(response: Result<GattEvent, GattError.GattOperationError>): Boolean =
    response.fold(
        onSuccess = { it is GattEvent.OnServicesDiscovered || isDisconnection(response) },
        onFailure = ::servicesDiscoveredError,
    )

/**
 * Unlike the others, the success branch does not call isDisconnection; both branches delegate
 * entirely.
 */
public fun isTerminalConnectionStateChange(
    response: Result<GattEvent, GattError.GattOperationError>,
): Boolean =
    response.fold(
        onSuccess = ::terminalConnectionStateChangeSuccess,
        onFailure = ::terminalConnectionStateChangeError,
    )
