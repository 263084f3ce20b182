// Stand-in for the ACDC SDK metadata of a linked device: holds what it is given.
package com.meta.wearable.acdc.sdk.api

import java.util.UUID

data class LinkedDeviceMetadata(
    val deviceUUID: UUID,
    val deviceType: Int,
    val deviceName: String,
    val deviceStableId: Long,
)
