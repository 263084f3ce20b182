// Stand-in for the vendor Wi-Fi link kind carried by WifiIOLink.
package com.facebook.wearable.connectivity.wifi.api

public enum class WifiType {
  WIFI_DIRECT,
  SOFT_AP,
  STATION_AP,
}
