/*
 * Checks that CrashReporter turns raw native crash files into stored reports, keeps only the
 * newest maxReports, records uncaught JVM exceptions before passing them to the handler that was
 * installed earlier, and deletes reports on request. It also checks that uninstall puts back the
 * earlier default handler only while the reporter's own handler is still installed.
 */
package com.meta.wearable.dat.core.internal.crashreporting

import android.os.Build
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
  private val context = RuntimeEnvironment.getApplication()
  /**
   * The process-wide default handler is saved and put back after each test, so handlers set here
   * do not outlast it.
   */
  private val original = Thread.getDefaultUncaughtExceptionHandler()

  @After
  fun restoreHandler() {
    Thread.setDefaultUncaughtExceptionHandler(original)
  }

  @Test
  fun uncaughtExceptionsAndRawCrashesBecomeReports() {
    val dir = File(context.filesDir, "mwdat_crash_reports").apply { mkdirs() }
    // Three raw files with timestamps 1 s, 2 s and 3 s and signals 11, 6 and 9.
    for ((second, signal) in listOf(1 to 11, 2 to 6, 3 to 9)) {
      File(dir, "dat_crash_raw_$second.json")
          .writeText("""{"timestampMillis":${second * 1000},"signal":$signal,"code":1,"faultAddress":16,""" +
              """"frames":[{"address":4096,"imageName":"libglasses.so"}]}""")
    }
    val passedOn = mutableListOf<Throwable>()
    // Stands in as the earlier handler and records every exception passed on to it.
    val previous = Thread.UncaughtExceptionHandler { _, e -> passedOn.add(e) }
    Thread.setDefaultUncaughtExceptionHandler(previous)

    val reporter = CrashReporter.create(context)
    // With a limit of 2, the oldest report (1 s, signal 11) is pruned, leaving signal 6 as SIGABRT
    // and signal 9, which shows as SIGNAL_9.
    reporter.install(maxReports = 2)
    // The raw files became reports, and the oldest was pruned.
    assertTrue(dir.list()!!.none { it.startsWith("dat_crash_raw_") })
    val native = reporter.storedReports()
    assertEquals(listOf("SIGABRT", "SIGNAL_9"), native.map { it.signal!!.name })
    // 2000 ms since the epoch is written as an ISO-8601 UTC timestamp.
    assertEquals("1970-01-01T00:00:02Z", native[0].timestamp)
    assertEquals("libglasses.so", native[0].nativeStackFrames!![0].imageName)

    val boom = IllegalStateException("boom")
    // join waits until the uncaught exception has been handled, so the report exists before it is
    // read.
    Thread({ throw boom }, "crasher").apply { start() }.join()
    assertEquals(listOf<Throwable>(boom), passedOn)
    val report = reporter.storedReports().last()
    assertEquals(JvmExceptionInfo("java.lang.IllegalStateException", "boom", "crasher"), report.exception)
    assertEquals(Build.MODEL, report.deviceInfo.deviceModel)
    // The lambda's class name starts with the test class name, so the thrown stack is recorded in
    // the report.
    assertTrue(report.jvmStackFrames!!.any { it.className.startsWith(javaClass.name) })

    reporter.deleteReport(native[0].id)
    // Three reports (two native, one JVM) minus the deleted one leaves 2.
    assertEquals(2, reporter.storedReports().size)
    reporter.deleteAllReports()
    assertEquals(0, reporter.storedReports().size)

    // Restores the earlier handler only while its own is still installed.
    reporter.uninstall()
    assertSame(previous, Thread.getDefaultUncaughtExceptionHandler())
    // After uninstall, create returns a new reporter instead of the old one.
    val again = CrashReporter.create(context)
    assertNotSame(reporter, again)
    again.install()
    val other = Thread.UncaughtExceptionHandler { _, _ -> }
    Thread.setDefaultUncaughtExceptionHandler(other)
    // Another handler replaced the reporter's own, so uninstall leaves it in place.
    again.uninstall()
    assertSame(other, Thread.getDefaultUncaughtExceptionHandler())
  }
}
