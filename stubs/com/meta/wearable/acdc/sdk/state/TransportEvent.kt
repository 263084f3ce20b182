// Stand-in for the ACDC SDK transport event.
package com.meta.wearable.acdc.sdk.state

enum class TransportEvent {
    UNCERTAIN_CONNECTION,
}
