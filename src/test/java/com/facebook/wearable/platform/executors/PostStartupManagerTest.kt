/*
 * Checks that PostStartupManager queues executors until the app has started, starts each queued
 * executor once, and afterwards leaves starting to the caller.
 */
package com.facebook.wearable.platform.executors

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PostStartupManagerTest {
  private val started = mutableListOf<String>()

  private fun executor(name: String) =
      object : PostStartupExecutor {
        override fun start() {
          started += name
        }
      }

  @Test
  fun startsQueuedExecutorsOnceWhenTheAppHasStarted() {
    val manager = PostStartupManager()
    // false means the executor was queued instead of being started by the caller.
    assertFalse(manager.listen(executor("a")))
    assertFalse(manager.listen(executor("b")))

    // Not finished yet: the queued ones start, later ones still queue.
    manager.notifyAppStarted(false)
    assertEquals(listOf("a", "b"), started)
    assertFalse(manager.listen(executor("c")))

    // The first call ends startup and starts "c"; the second finds nothing queued and starts
    // nothing again.
    manager.notifyAppStarted()
    manager.notifyAppStarted()
    assertEquals(listOf("a", "b", "c"), started)

    // After startup the caller starts the executor itself.
    assertTrue(manager.listen(executor("d")))
    assertEquals(listOf("a", "b", "c"), started)
  }
}
