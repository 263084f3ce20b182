// Stand-in for the vendor transport list; exactly these four (IOLink.kt matches them exhaustively).
package com.facebook.wearable.connectivity.iolinks.api

public enum class TransportType {
  BleL2Cap,
  BtcRfcomm,
  WifiTcpIp,
  WiredTCP,
}
