/*
 * Caps how many submitted tasks run at once on a parent executor by keeping a fixed set of Worker
 * objects, each carrying one task at a time. execute gives a task to an idle worker and submits
 * that worker to the parent, or queues the task when none is idle. A finished worker takes the
 * next queued task or returns to the idle stack.
 */
package com.facebook.wearable.platform.executors

import java.util.ArrayDeque
import java.util.Queue
import java.util.Stack
import java.util.concurrent.Executor

class LimitExecutor(private val parentExecutor: Executor, workerCount: Int) : Executor {

    private val workers = Stack<Worker>()
    private val runnables: Queue<Runnable> = ArrayDeque(16)

    init {
      workers.ensureCapacity(workerCount)
      for (i in 0 until workerCount) {
          workers.add(Worker())
      }
    }

    override fun execute(command: Runnable) {
      val worker = synchronized(this) {
          // With a workerCount of 0 the stack starts empty, so commands are only queued here.
          if (workers.isEmpty()) {
              runnables.offer(command)
              return
          }
          workers.pop()
      }
      // The popped worker is no longer in the stack, so only this caller can set its task, which
      // is why this runs outside the lock.
      worker.setNextRunnable(command)
      parentExecutor.execute(worker)
    }

    private fun rescheduleWorker(worker: Worker) {
      val runnable: Runnable
      synchronized(this) {
          if (runnables.isEmpty()) {
              workers.push(worker)
              return
          }
          runnable = checkNotNull(runnables.poll())
      }
      worker.setNextRunnable(runnable)
      parentExecutor.execute(worker)
    }

    private inner class Worker : Runnable {

      private var _runnable: Runnable? = null

      override fun run() {
          try {
              checkNotNull(runnable).run()
          } finally {
              clearRunnable()
              // Running in finally returns the worker even when the task throws, so the pool does
              // not shrink; clearing first is needed because setNextRunnable requires an empty
              // slot.
              rescheduleWorker(this)
          }
      }

      @Synchronized
      fun setNextRunnable(runnable: Runnable) {
          check(_runnable == null)
          this._runnable = runnable
      }

      @Synchronized
      private fun clearRunnable() {
          checkNotNull(_runnable)
          _runnable = null
      }

      @get:Synchronized
      private val runnable: Runnable?
          get() = _runnable
    }
}
