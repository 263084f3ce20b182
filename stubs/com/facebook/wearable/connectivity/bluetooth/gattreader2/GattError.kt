// Stand-in for the vendor GATT reader's errors: a failed operation carries its OperationType.
package com.facebook.wearable.connectivity.bluetooth.gattreader2

public sealed class GattError {
  public data class GattOperationError(val operationType: Int) : GattError()
}

public object GattOperationType {
  public const val Read: Int = OperationType.CHARACTERISTIC_READ
}
