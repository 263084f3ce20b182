package com.facebook.wearable.connectivity.iolinks.api

/**
 * Only WIFI_DIRECT_MULTI_DEVICE sets alwaysNotifyLinkSwitch to true; any newly added variant gets
 * false.
 */
public enum class WifiVariant {
  /** Wi-Fi Direct link. */
  WIFI_DIRECT,

  /** Wi-Fi Direct link supporting multiple peer devices at the same time. */
  WIFI_DIRECT_MULTI_DEVICE,

  /** Wi-Fi Direct link with a fallback. */
  WIFI_DIRECT_WITH_FALLBACK,

  /** Soft-AP connection */
  SOFT_AP,

  /** Station AP connection */
  STATION_AP,
  ;

  /** Should always notify link switch events at the transport layer. */
  public val alwaysNotifyLinkSwitch: Boolean
    get() = this == WIFI_DIRECT_MULTI_DEVICE
}
