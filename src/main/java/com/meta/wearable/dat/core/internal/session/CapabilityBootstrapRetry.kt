/*
 * Schedules delayed re-runs of a capability bootstrap after channel errors, with all state guarded
 * by one lock. onChannelError sorts each error: ServiceRestored during a bootstrap queues an
 * immediate reattempt, ServiceNotFound or ServiceLost queue one with a linearly growing delay
 * until maxRetries, and other errors return false. At most one retry job is kept active. reset
 * bumps a generation counter, so jobs scheduled earlier exit without calling reattempt.
 */
package com.meta.wearable.dat.core.internal.session

import com.facebook.debug.log.BLog
import com.facebook.wearable.datax.Error
import com.facebook.wearable.datax.ProtocolException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Retries capability bootstrap when the DAT service channel is temporarily unavailable. The retry
 * delay grows with each attempt up to [maxRetries]; [reset] clears the count and cancels any
 * pending retry.
 */
class CapabilityBootstrapRetry(
    scope: CoroutineScope,
    private val maxRetries: Int = DEFAULT_MAX_RETRIES,
    private val retryDelayMs: Long = DEFAULT_RETRY_DELAY_MS,
) {
  private val launchRetry: (suspend CoroutineScope.() -> Unit) -> Job = { block ->
    scope.launch(block = block)
  }
  private var retryJob: Job? = null
  private var retryCount = 0
  private var generation = 0L
  private val lock = Any()

  private fun scheduleReattempt(
      scheduledGeneration: Long,
      delayMs: Long,
      reattempt: () -> Unit,
  ): Job =
      launchRetry {
        delay(delayMs)
        // The delay runs outside the lock, so waiting never blocks onChannelError or reset. The
        // stale check and the callback share one lock hold, so a reset cannot slip in between
        // them.
        synchronized(lock) {
          // A reset since scheduling makes this retry stale.
          if (generation != scheduledGeneration) {
            return@launchRetry
          }
          // Callback failures are logged and swallowed rather than thrown out of the launched
          // coroutine.
          try {
            reattempt()
          } catch (throwable: Throwable) {
            BLog.e(TAG, "Bootstrap retry callback failed", throwable)
          }
        }
      }

  private fun Throwable.isRecoverable(): Boolean =
      this is ProtocolException &&
          (error == Error.ServiceNotFound || error == Error.ServiceLost)

  private fun Throwable.isServiceRestored(): Boolean =
      (this as? ProtocolException)?.error == Error.ServiceRestored

  /**
   * True only when a bootstrap is in progress and a scheduled retry job is still active.
   */
  fun onChannelClosed(bootstrapInProgress: Boolean): Boolean =
      synchronized(lock) { bootstrapInProgress && retryJob?.isActive == true }

  fun onChannelError(
      error: Throwable,
      bootstrapInProgress: Boolean,
      reattempt: () -> Unit,
  ): Boolean =
      synchronized(lock) {
        if (error.isServiceRestored()) {
          if (!bootstrapInProgress) return@synchronized true
          // Immediate reattempts do not increase retryCount.
          if (retryJob?.isActive != true) {
            retryJob =
                scheduleReattempt(
                    scheduledGeneration = generation,
                    delayMs = IMMEDIATE_REATTEMPT_MS,
                    reattempt = reattempt,
                )
          }
          return@synchronized true
        }
        if (!bootstrapInProgress || !error.isRecoverable()) return@synchronized false
        // Further errors while a retry is pending are absorbed without being counted.
        if (retryJob?.isActive == true) return@synchronized true
        if (retryCount >= maxRetries) return@synchronized false

        // With defaults, the delays are 500, 1000, 1500 and 2000 ms; the fifth recoverable error
        // returns false because retryCount 4 >= 4.
        val delayMs = retryDelayMs * (retryCount + 1)
        retryCount += 1
        BLog.w(
            TAG,
            "Retrying capability bootstrap in ${delayMs}ms (retry $retryCount/$maxRetries)",
        )
        retryJob =
            scheduleReattempt(
                scheduledGeneration = generation,
                delayMs = delayMs,
                reattempt = reattempt,
            )
        true
      }

  fun reset() {
    synchronized(lock) {
      retryCount = 0
      // cancel cannot stop a job already blocked on the lock, but the changed generation makes
      // that job return.
      generation++
      retryJob?.cancel()
      retryJob = null
    }
  }

  private companion object {
    const val TAG = "DAT:CapabilityBootstrapRetry"
    const val IMMEDIATE_REATTEMPT_MS = 0L
    const val DEFAULT_MAX_RETRIES = 4
    const val DEFAULT_RETRY_DELAY_MS = 500L
  }
}
