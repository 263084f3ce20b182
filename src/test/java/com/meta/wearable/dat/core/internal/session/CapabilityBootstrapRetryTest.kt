/*
 * Checks how CapabilityBootstrapRetry handles channel errors and closes during bootstrap: it
 * schedules delayed reattempts on the main dispatcher, lengthens the delay each time and gives up
 * after four. The Robolectric main looper is paused, so scheduled reattempts run only when the
 * test advances it with idleFor or idle. The test also covers the immediate reattempt on
 * ServiceRestored and how reset() clears both the pending reattempt and the retry count.
 */
package com.meta.wearable.dat.core.internal.session

import android.os.Looper
import com.facebook.wearable.datax.Error
import com.facebook.wearable.datax.ProtocolException
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CapabilityBootstrapRetryTest {
  private val looper = shadowOf(Looper.getMainLooper())
  private val lost = ProtocolException(Error.ServiceLost)
  private val notFound = ProtocolException(Error.ServiceNotFound)
  private val restored = ProtocolException(Error.ServiceRestored)

  private fun idle(ms: Long) = looper.idleFor(Duration.ofMillis(ms))

  @Test
  fun bootstrapErrorsAreRetriedWithGrowingDelays() {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val retry = CapabilityBootstrapRetry(scope)
    var attempts = 0
    val reattempt = { attempts++; Unit }

    // Alternating ServiceNotFound and ServiceLost shows that both use up the same four retries,
    // whose delay grows by 500 ms each time.
    for ((i, delayMs) in listOf(500L, 1000L, 1500L, 2000L).withIndex()) {
      assertTrue(retry.onChannelError(if (i % 2 == 0) notFound else lost, true, reattempt))
      // Absorbed while a reattempt is pending; it uses up no retry.
      assertTrue(retry.onChannelError(lost, true) { attempts += 100 })
      assertTrue(retry.onChannelClosed(bootstrapInProgress = true))
      // For example, with i = 2 the count is still 2 after 1499 ms and reaches 3 at exactly 1500
      // ms.
      idle(delayMs - 1)
      assertEquals(i, attempts)
      idle(1)
      assertEquals(i + 1, attempts)
    }
    // A fifth bootstrap error is no longer handled, nor is a close, nor any exception that is not
    // a ProtocolException.
    assertFalse(retry.onChannelError(lost, true, reattempt))
    assertFalse(retry.onChannelClosed(bootstrapInProgress = true))
    assertFalse(retry.onChannelError(IllegalStateException(), true, reattempt))

    // ServiceRestored reattempts at once, even with the retries used up; outside bootstrap it only reports handled.
    assertTrue(retry.onChannelError(restored, false, reattempt))
    assertTrue(retry.onChannelError(restored, true, reattempt))
    looper.idle()
    assertEquals(5, attempts)

    // reset cancels the pending reattempt and starts counting again.
    retry.reset()
    assertTrue(retry.onChannelError(lost, true, reattempt))
    retry.reset()
    // After reset nothing is pending, so a close during bootstrap is not absorbed.
    assertFalse(retry.onChannelClosed(bootstrapInProgress = true))
    idle(2000)
    assertEquals(5, attempts)
    assertTrue(retry.onChannelError(lost, true, reattempt))
    // The count restarted at zero, so the first delay is 500 ms again.
    idle(500)
    assertEquals(6, attempts)
    // ServiceLost outside bootstrap is not handled.
    assertFalse(retry.onChannelError(lost, false, reattempt))
    scope.cancel()
  }
}
