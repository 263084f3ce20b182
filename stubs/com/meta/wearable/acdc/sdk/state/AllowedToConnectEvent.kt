// Stand-in for the ACDC SDK connection policy answer.
package com.meta.wearable.acdc.sdk.state

enum class AllowedToConnectEvent {
    ALLOWED,
}
