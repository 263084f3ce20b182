// Stand-in for the vendor link-switch types that LinkManager names.
package com.facebook.wearable.connectivity.linkmanager.api

public class LinkSwitchException(message: String) : Exception(message)

public enum class LinkSwitchStateEvent {
  STARTED,
  COMPLETED,
  FAILED,
}

public enum class LinkSwitchVersion {
  V1,
  V2,
}
