/*
 * Runs as a one-argument function over a session's data: for a matching switch it wipes the switch
 * target, rollover and continuation, stops the timeout job, and removes this link's rx and tx ids
 * from the manager's ready collections.
 */
package com.facebook.wearable.connectivity.linkmanager.impl

import com.facebook.wearable.connectivity.iolinks.IOLink
import com.facebook.wearable.connectivity.iolinks.LinkMetadata
import kotlinx.coroutines.CancellableContinuation

/** Clears the pending switch state, but only if it still belongs to [cont]. */
internal class SwitchLinkSessionReset(
    private val cont: CancellableContinuation<LinkMetadata>,
    private val manager: LinkManagerImpl,
    private val link: IOLink,
) : Function1<LinkManagerImpl.SessionData, Unit> {
  override fun invoke(sessionData: LinkManagerImpl.SessionData) {
    // The reference check (===) means a reset meant for an earlier switch does nothing once a
    // newer switch has stored its own continuation.
    if (sessionData.linkSwitchContinuation === cont) {
      sessionData.linkSwitchContinuation = null
      sessionData.txLinkToSwitchToId = null
      sessionData.rxLinkToSwitchToId = null
      sessionData.inputRolloverData = null
      sessionData.timeoutJob?.cancel()
      sessionData.timeoutJob = null

      manager.readyRxLinks.remove(link.rxId)
      manager.readyTxLinks.remove(link.txId)
    }
  }
}
