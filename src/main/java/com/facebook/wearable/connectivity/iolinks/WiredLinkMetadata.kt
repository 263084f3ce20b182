/*
 * Wired link descriptor with optional txId and rxId; equality uses only those two, and
 * transportType is always WiredTCP.
 */
package com.facebook.wearable.connectivity.iolinks

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.wearable.connectivity.iolinks.api.TransportType
import java.util.UUID

@DataClassGenerate
data class WiredLinkMetadata(
    override val txId: UUID? = null,
    override val rxId: UUID? = null
) : LinkMetadata() {
  override val transportType: TransportType
    get() = TransportType.WiredTCP
}
