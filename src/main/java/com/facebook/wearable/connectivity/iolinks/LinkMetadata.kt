/*
 * Sealed base for link descriptors: a transport type plus optional txId and rxId.
 */
package com.facebook.wearable.connectivity.iolinks

import com.facebook.wearable.connectivity.iolinks.api.TransportType
import java.util.UUID

sealed class LinkMetadata {
  abstract val transportType: TransportType

  abstract val txId: UUID?

  abstract val rxId: UUID?
}
