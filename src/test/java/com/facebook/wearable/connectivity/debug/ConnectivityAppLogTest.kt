/*
 * Checks that ConnectivityAppLog prints its in-memory buffer until file persistence is requested,
 * and that afterwards it prints the earlier session's file and the current session's file, each
 * under its own header. The shared log is configured first, so the line limit applies to the file
 * written later.
 */
package com.facebook.wearable.connectivity.debug

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectivityAppLogTest {
  @get:Rule val tmp = TemporaryFolder()

  /**
   * Prints the dump into a string and splits it into lines; the trailing newline leaves an empty
   * last element, which is dropped.
   */
  private fun dumped(indent: String?): List<String> {
    val out = StringWriter()
    PrintWriter(out).use { ConnectivityAppLog.dump(indent, it) }
    return out.toString().lines().dropLast(1)
  }

  @Test
  fun persistsTrimmedSessionFileAndDumpsBothSessions() {
    ConnectivityAppLog.configureMaxLogLines(100)
    ConnectivityAppLog.d("T", "in memory only")
    // Without a file writer, dump prints the in-memory buffer.
    val memory = dumped("  ")
    assertTrue(memory.last(), memory.last().startsWith("  ") && memory.last().endsWith("T: in memory only"))

    val previous = tmp.newFolder("previous")
    File(previous, ConnectivityAppLog.PERSISTED_LOG_FILE_NAME)
        .writeText((1..600).joinToString("\n", postfix = "\n") { "old $it" })
    val current = tmp.newFolder("current")
    ConnectivityAppLog.requestFilePersistence(current, previous)
    // With the "File persistence enabled" line, 500 lines reach the file: more than maxLines, so
    // the writer trims it to the newest 100.
    repeat(499) { ConnectivityAppLog.d("T", "line $it") }

    val report = dumped(null)
    assertEquals("=== PREVIOUS SESSION ===", report[0])
    assertEquals(listOf("old 101", "old 600"), listOf(report[1], report[500]))
    assertEquals("=== CURRENT SESSION ===", report[501])
    // 602 = previous header + 500 previous lines + current header + 100 current lines.
    assertEquals(602, report.size)
    assertTrue(report[502].endsWith("T: line 399"))
    assertTrue(report.last().endsWith("T: line 498"))
    assertEquals(
        100, File(current, ConnectivityAppLog.PERSISTED_LOG_FILE_NAME).readLines().size)
  }
}
