/*
 * A single-method sink for connection state; isOffload defaults to false.
 */
package com.facebook.wearable.connectivity.interfaces

interface ConnectionStateDelegator {
  fun update(connectionState: ConnectionState, isOffload: Boolean = false)
}
