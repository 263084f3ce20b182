// Stand-in for the ACDC SDK analytics event of a link lease.
package com.meta.wearable.acdc.sdk.analytics.api

import com.meta.wearable.acdc.sdk.state.AllowedToConnectEvent
import com.meta.wearable.acdc.sdk.state.TransportEvent
import java.util.UUID

data class ACDCLinkConnectionEvent(
    val id: UUID,
    val timeMs: Long,
    val deviceUUID: UUID,
    val deviceType: Int,
    val targetState: Int,
    val transportEvent: TransportEvent?,
    val allowedToConnectEvent: AllowedToConnectEvent?,
)
