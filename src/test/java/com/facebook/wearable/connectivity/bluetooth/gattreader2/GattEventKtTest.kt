/*
 * Checks every response predicate against the same five inputs: its own event, a failure of its
 * own operation type, a connecting state change, a failure of another operation type, and a
 * disconnection. The expected pattern is the same for each predicate.
 */
package com.facebook.wearable.connectivity.bluetooth.gattreader2

import android.bluetooth.BluetoothProfile
import com.meta.common.monad.railway.Result
import org.junit.Assert.assertEquals
import org.junit.Test

class GattEventKtTest {
  private fun ok(event: GattEvent) = Result.Success(event)

  /**
   * Wraps an operation type code in a failed Result, the only kind of failure the predicates
   * inspect.
   */
  private fun failed(operationType: Int) = Result.Failure(GattError.GattOperationError(operationType))

  private fun state(newState: Int) = GattEvent.OnConnectionStateChange(0, newState)

  @Test
  fun eachPredicateMatchesItsEventItsFailedOperationAndAnyDisconnection() {
    val cases =
        listOf(
            Triple(::isCharacteristicRead, GattEvent.OnCharacteristicRead(byteArrayOf(1)), 5),
            Triple(::isMtuChanged, GattEvent.OnMtuChanged(247), 3),
            Triple(::isPhyUpdate, GattEvent.OnPhyUpdate(2, 2), 6),
            Triple(::isReadRemoteRssi, GattEvent.OnReadRemoteRssi(-60), 2),
            Triple(::isServicesDiscovered, GattEvent.OnServicesDiscovered, 4),
            Triple(
                ::isTerminalConnectionStateChange,
                state(BluetoothProfile.STATE_CONNECTED),
                1,
            ),
            Triple(::isDisconnection, state(BluetoothProfile.STATE_DISCONNECTED), 1),
        )
    for ((predicate, event, operationType) in cases) {
      // 3 unless the case itself uses 3, in which case 2, so the other operation always differs
      // from the case's own.
      val otherOperation = if (operationType == 3) 2 else 3
      // The predicate's name labels a failing case. Only the connecting state and the other
      // operation's failure must be rejected.
      assertEquals(
          predicate.name,
          listOf(true, true, false, false, true),
          listOf(
              predicate(ok(event)),
              predicate(failed(operationType)),
              predicate(ok(state(BluetoothProfile.STATE_CONNECTING))),
              predicate(failed(otherOperation)),
              predicate(ok(state(BluetoothProfile.STATE_DISCONNECTED))),
          ),
      )
    }
  }
}
