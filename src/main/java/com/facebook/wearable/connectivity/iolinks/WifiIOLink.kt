/*
 * Wi-Fi variant of IOLink that adds a wifiType and an optional ipAddress. The streams,
 * transformers, securer and switching flag go to the IOLink constructor as given. Its transport
 * type is fixed to WifiTcpIp, the same value WifiLinkMetadata reports. withIo copies the link with
 * new I/O settings and keeps both Wi-Fi fields.
 */
package com.facebook.wearable.connectivity.iolinks

import com.facebook.wearable.connectivity.iolinks.api.TransportType
import com.facebook.wearable.connectivity.wifi.api.WifiType
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

class WifiIOLink(
    val wifiType: WifiType,
    val ipAddress: String? = null,
    txId: UUID? = null,
    rxId: UUID? = null,
    inputStream: InputStream,
    outputStream: OutputStream,
    inputTransformer: LinkTransformer? = null,
    outputTransformer: LinkTransformer? = null,
    streamSecurer: IOStreamSecurer? = null,
    stream: IOStream? = null,
    streamLinkSwitchingEnabled: Boolean = false,
) :
    IOLink(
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
   * Same value for every instance, whatever wifiType or ipAddress hold.
   */
  override val type: TransportType
    get() = TransportType.WifiTcpIp

  /**
   * Returns a new WifiIOLink instead of changing this one; only wifiType and ipAddress come from
   * the receiver, and every other value comes from the arguments.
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
  ): WifiIOLink =
      WifiIOLink(
          wifiType = wifiType,
          ipAddress = ipAddress,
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
