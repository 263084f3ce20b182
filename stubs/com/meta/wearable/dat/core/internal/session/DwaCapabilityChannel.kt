// Stand-in for the shared DWA capability channel to the glasses (a transport link): it keeps the
// registered callbacks, hands them the events the glasses send while it is open, and calls them on a
// remote close.
package com.meta.wearable.dat.core.internal.session

import com.meta.wearable.dat.dwa.protos.DwaEvent
import java.io.Closeable

class DwaCapabilityChannel {
  private class Callbacks(
      val onMessage: (DwaEvent) -> Unit,
      val onError: (Throwable) -> Unit,
      val onClosed: () -> Unit,
  )

  private val registered = mutableListOf<Callbacks>()
  @Volatile private var isOpen = false

  fun registerCallbacks(
      onMessage: (DwaEvent) -> Unit,
      onError: (Throwable) -> Unit,
      onClosed: () -> Unit,
  ): Closeable {
    val callbacks = Callbacks(onMessage, onError, onClosed)
    synchronized(registered) { registered.add(callbacks) }
    return Closeable { synchronized(registered) { registered.remove(callbacks) } }
  }

  fun open() {
    isOpen = true
  }

  private fun current(): List<Callbacks> = synchronized(registered) { registered.toList() }

  /** The glasses send [event]. */
  internal fun receive(event: DwaEvent) {
    if (isOpen) current().forEach { it.onMessage(event) }
  }

  /** The glasses close the channel. */
  internal fun closeRemotely() {
    isOpen = false
    current().forEach { it.onClosed() }
  }
}
