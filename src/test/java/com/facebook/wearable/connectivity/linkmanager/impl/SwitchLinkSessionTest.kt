/*
 * Checks that a pending link switch stored in SessionData belongs to the continuation that made
 * it, so a reset from a superseded switch leaves the newer one alone. SwitchLinkSessionUpdate
 * fills the session, and SwitchLinkSessionReset, run by the owning continuation, clears it,
 * cancels its timeout job and removes the link from the manager's ready maps.
 */
package com.facebook.wearable.connectivity.linkmanager.impl

import com.facebook.wearable.connectivity.iolinks.IOLinkInputRollover
import com.facebook.wearable.connectivity.iolinks.LinkMetadata
import com.facebook.wearable.connectivity.iolinks.WiredIOLink
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SwitchLinkSessionTest {
  @Test
  fun resetClearsThePendingSwitchOnlyForTheContinuationThatOwnsIt() = runBlocking {
    val manager = LinkManagerImpl()
    val session = LinkManagerImpl.SessionData()
    val conts = mutableListOf<CancellableContinuation<LinkMetadata>>()
    // UNDISPATCHED runs each coroutine up to its suspension before launch returns, so both
    // continuations are in conts before they are used below.
    val waiters =
        List(2) {
          launch(start = CoroutineStart.UNDISPATCHED) {
            suspendCancellableCoroutine<LinkMetadata> { conts += it }
          }
        }
    val link =
        WiredIOLink(
            txId = UUID.randomUUID(),
            rxId = UUID.randomUUID(),
            inputStream = ByteArrayInputStream(ByteArray(0)),
            outputStream = ByteArrayOutputStream(),
        )
    // The link is put into both ready maps so that the owning reset can be seen removing it.
    manager.readyTxLinks[link.txId!!] = link
    manager.readyRxLinks[link.rxId!!] = link
    val rollover = IOLinkInputRollover(emptyList(), emptyList())

    // The update records both link ids, the rollover data and the continuation that is waiting for
    // the switch.
    SwitchLinkSessionUpdate(link, rollover, conts[0]).invoke(session)
    assertEquals(link.txId, session.txLinkToSwitchToId)
    assertEquals(link.rxId, session.rxLinkToSwitchToId)
    assertSame(rollover, session.inputRolloverData)
    assertSame(conts[0], session.linkSwitchContinuation)

    // A newer switch takes the session over; a reset for the older one changes nothing.
    val timeout = launch { awaitCancellation() }
    session.timeoutJob = timeout
    // The second update takes over the session with a null rollover and the second continuation.
    SwitchLinkSessionUpdate(link, null, conts[1]).invoke(session)
    // The first continuation no longer owns the switch, so this reset is ignored: no field is
    // cleared, the timeout is not cancelled and the link stays ready.
    SwitchLinkSessionReset(conts[0], manager, link).invoke(session)
    assertSame(conts[1], session.linkSwitchContinuation)
    assertEquals(link.txId, session.txLinkToSwitchToId)
    assertFalse(timeout.isCancelled)
    assertSame(link, manager.readyTxLinks[link.txId])
    assertSame(link, manager.readyRxLinks[link.rxId])

    // Reset by the owner clears every switch field, cancels the timeout and drops the link from
    // both ready maps.
    SwitchLinkSessionReset(conts[1], manager, link).invoke(session)
    assertNull(session.linkSwitchContinuation)
    assertNull(session.txLinkToSwitchToId)
    assertNull(session.rxLinkToSwitchToId)
    assertNull(session.inputRolloverData)
    assertNull(session.timeoutJob)
    assertTrue(timeout.isCancelled)
    assertTrue(manager.readyTxLinks.isEmpty() && manager.readyRxLinks.isEmpty())
    // The suspended waiters are never resumed, and runBlocking would wait on them forever without
    // this cancel.
    waiters.forEach { it.cancel() }
  }
}
