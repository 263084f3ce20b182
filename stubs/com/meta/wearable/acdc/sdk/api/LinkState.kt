// Stand-in for the ACDC SDK link state: the states a linked device's main link goes through.
package com.meta.wearable.acdc.sdk.api

enum class LinkState {
    DISCONNECTED,
    CONNECTING,
    CONNECTING_UNSURE,
    LOW,
    MEDIUM,
    HIGH,
    REMOVED,
}
