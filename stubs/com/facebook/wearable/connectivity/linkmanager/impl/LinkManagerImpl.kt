// Stand-in for the missing link manager: only the ready-link maps and session data that
// SwitchLinkSessionUpdate and SwitchLinkSessionReset use.
package com.facebook.wearable.connectivity.linkmanager.impl

import com.facebook.wearable.connectivity.iolinks.IOLink
import com.facebook.wearable.connectivity.iolinks.IOLinkInputRollover
import com.facebook.wearable.connectivity.iolinks.LinkMetadata
import java.util.UUID
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job

internal class LinkManagerImpl {
  val readyRxLinks: MutableMap<UUID, IOLink> = mutableMapOf()
  val readyTxLinks: MutableMap<UUID, IOLink> = mutableMapOf()

  class SessionData {
    var linkSwitchContinuation: CancellableContinuation<LinkMetadata>? = null
    var txLinkToSwitchToId: UUID? = null
    var rxLinkToSwitchToId: UUID? = null
    var inputRolloverData: IOLinkInputRollover? = null
    var timeoutJob: Job? = null
  }
}
