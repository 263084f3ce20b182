/*
 * Checks that LimitExecutor passes at most the given number of commands at a time to its parent
 * executor, in submission order, and that a command that throws still frees its worker slot.
 */
package com.facebook.wearable.platform.executors

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class LimitExecutorTest {
  @Test
  fun runsAtMostWorkerCountInFifoOrderAndThrowingCommandFreesItsWorker() {
    // The parent only queues runnables, so the test decides when each one runs.
    val parent = ArrayDeque<Runnable>()
    val ran = mutableListOf<Int>()
    val executor = LimitExecutor({ parent.addLast(it) }, 2)

    executor.execute {
      ran += 1
      throw IllegalStateException("boom")
    }
    for (i in 2..5) executor.execute { ran += i }
    // With a limit of 2, only two of the five commands reach the parent; the rest wait in the
    // executor.
    assertEquals(2, parent.size)

    // The exception reaches the caller of run, yet the next queued command is still handed to the
    // parent.
    assertThrows(IllegalStateException::class.java) { parent.removeFirst().run() }
    while (parent.isNotEmpty()) {
      assertTrue(parent.size <= 2)
      parent.removeFirst().run()
    }
    assertEquals(listOf(1, 2, 3, 4, 5), ran)

    // Both workers are free again, so the next two commands go straight to the parent.
    repeat(3) { executor.execute { ran += 6 } }
    assertEquals(2, parent.size)
  }
}
