/*
 * Runs as a one-argument function over a session's data, storing the target link's tx and rx ids,
 * its optional input rollover and the waiting continuation, the same fields SwitchLinkSessionReset
 * clears.
 */
package com.facebook.wearable.connectivity.linkmanager.impl

import com.facebook.wearable.connectivity.iolinks.IOLink
import com.facebook.wearable.connectivity.iolinks.IOLinkInputRollover
import com.facebook.wearable.connectivity.iolinks.LinkMetadata
import kotlinx.coroutines.CancellableContinuation

/** Records the link that a pending switch targets in the session. */
internal class SwitchLinkSessionUpdate(
    private val link: IOLink,
    private val rolloverData: IOLinkInputRollover?,
    private val cont: CancellableContinuation<LinkMetadata>,
) : Function1<LinkManagerImpl.SessionData, Unit> {
  override fun invoke(sessionData: LinkManagerImpl.SessionData) {
    sessionData.txLinkToSwitchToId = link.txId
    sessionData.rxLinkToSwitchToId = link.rxId
    sessionData.inputRolloverData = rolloverData
    // SwitchLinkSessionReset compares this exact instance before clearing anything.
    sessionData.linkSwitchContinuation = cont
  }
}
