/*
 * Names six GATT operation kinds as distinct integer codes, one through six, grouped under a
 * marker annotation.
 */
package com.facebook.wearable.connectivity.bluetooth.gattreader2

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Runtime retention keeps this annotation visible to reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
internal annotation class OperationType {
  companion object {

    const val CONNECTION_STATE_CHANGE = 1

    const val READ_REMOTE_RSSI = 2

    const val MTU_CHANGED = 3

    const val SERVICES_DISCOVERED = 4

    const val CHARACTERISTIC_READ = 5

    const val PHY_UPDATE = 6
  }
}
