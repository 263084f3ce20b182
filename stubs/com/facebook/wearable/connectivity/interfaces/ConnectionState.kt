// Stand-in for the vendor connectivity state type that ConnectionStateDelegator reports.
package com.facebook.wearable.connectivity.interfaces

public enum class ConnectionState {
  CONNECTING,
  CONNECTED,
  DISCONNECTED,
}
