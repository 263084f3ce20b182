/*
 * Callbacks for tracking one connection: transport types for each direction, bytes read, transport
 * and link switches, the end-link-setup exchange and closing. Members with empty default bodies
 * are optional for implementers.
 */
package com.facebook.wearable.connectivity.interfaces

import com.facebook.wearable.connectivity.iolinks.IOLink
import com.facebook.wearable.connectivity.iolinks.api.TransportType
import com.facebook.wearable.connectivity.linkmanager.api.LinkSwitchVersion
import com.facebook.wearable.datax.Connection
import com.facebook.wearable.datax.MessageInfo
import java.nio.ByteBuffer

interface ConnectionObserver {
  /** Transport type used for outgoing data of this observer */
  var txTransportType: TransportType

  /**
   * The incoming-data counterpart of txTransportType.
   */
  var rxTransportType: TransportType

  fun bytesRead(buffer: ByteBuffer)

  fun start(type: TransportType)

  fun switchedOutputTransport(link: IOLink)

  fun switchedInputTransport(link: IOLink)

  fun linkSwitchStarted(transportType: TransportType, linkSwitchVersion: LinkSwitchVersion)

  fun linkSwitchCompleted(transportType: TransportType)

  fun endLinkSetupSent()

  fun endLinkSetupReceived()

  fun closed()

  fun clearObservedConnections() {}

  /** Forces verbose logging on or off. */
  fun forceVerboseLogging(enabled: Boolean)

  fun onSend(messageInfo: MessageInfo) {}

  fun observeConnection(connection: Connection) {}

  fun readFinished() {}
}
