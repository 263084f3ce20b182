/*
 * Wired counterpart of WifiIOLink: an IOLink with no extra fields, passing every constructor
 * argument straight to IOLink. Its transport type is fixed to WiredTCP, matching
 * WiredLinkMetadata.
 */
package com.facebook.wearable.connectivity.iolinks

import com.facebook.wearable.connectivity.iolinks.api.TransportType
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

class WiredIOLink(
    txId: UUID? = null,
    rxId: UUID? = null,
    inputStream: InputStream,
    outputStream: OutputStream,
    inputTransformer: LinkTransformer? = null,
    outputTransformer: LinkTransformer? = null,
    streamSecurer: IOStreamSecurer? = null,
    stream: IOStream? = null,
    streamLinkSwitchingEnabled: Boolean = false,
): IOLink(
    txId,
    rxId,
    inputStream,
    outputStream,
    inputTransformer,
    outputTransformer,
    streamSecurer,
    stream,
    streamLinkSwitchingEnabled
) {
  /**
   * Same value for every instance; no constructor argument affects it.
   */
  override val type: TransportType
    get() = TransportType.WiredTCP

  /**
   * Builds a fresh WiredIOLink from the arguments alone, because this class keeps nothing of its
   * own beyond what it passes to IOLink; the receiver is not modified.
   */
  override fun withIo(
      txId: UUID?,
      rxId: UUID?,
      inputStream: InputStream,
      outputStream: OutputStream,
      inputTransformer: LinkTransformer?,
      outputTransformer: LinkTransformer?,
      streamSecurer: IOStreamSecurer?,
      stream: IOStream?,
      streamLinkSwitchingEnabled: Boolean
  ): WiredIOLink =
      WiredIOLink(
          txId = txId,
          rxId = rxId,
          inputStream = inputStream,
          outputStream = outputStream,
          inputTransformer = inputTransformer,
          outputTransformer = outputTransformer,
          streamSecurer = streamSecurer,
          stream = stream,
          streamLinkSwitchingEnabled = streamLinkSwitchingEnabled,
      )
}
