/*
 * A process-wide log buffer of up to 1000 lines under the "WAC" tag that can also copy each
 * formatted message to a file once a session directory is supplied. requestFilePersistence records
 * the current and previous session directories and creates the file writer at most once, and
 * onLogWritten then forwards messages to it. When a writer exists, dump prints a report built from
 * files: the tail of the previous session's file, then the current file. The directories and the
 * writer are shared state guarded by this object's monitor.
 */
package com.facebook.wearable.connectivity.debug

import com.meta.wearable.common.logging.dumpsys.DumpsysBLog
import java.io.File
import java.io.PrintWriter

object ConnectivityAppLog :
    DumpsysBLog(
        maxLines = 1000,
        tag = "WAC",
    ) {
  private const val TAG = "ConnectivityAppLog"

  const val PERSISTED_LOG_FILE_NAME = "connectivity_log_persist.txt"

  private var fileWriter: ConnectivityLogFileWriter? = null

  private var configuredMaxLines: Int = ConnectivityLogFileWriter.DEFAULT_MAX_LINES

  private var currentSessionDir: File? = null

  private var previousSessionDir: File? = null

  @Synchronized
  private fun enableFileWriterInternal() {
    val sessionDir = currentSessionDir ?: return
    // The first writer is kept, so a later request with a different sessionDir changes
    // currentSessionDir but not the file being written.
    if (fileWriter != null) return
    fileWriter =
        ConnectivityLogFileWriter(
            file = File(sessionDir, PERSISTED_LOG_FILE_NAME),
            maxLines = configuredMaxLines,
        )
    d(TAG, "File persistence enabled with maxLines=$configuredMaxLines")
  }

  @Synchronized
  fun configureMaxLogLines(maxLines: Int) {
    setBufferSize(maxLines)
    // This is stored so that a writer created later starts with the same limit.
    configuredMaxLines = maxLines
    fileWriter?.setMaxLines(maxLines)
  }

  override fun dump(
      indent: String?,
      pw: PrintWriter,
  ) {
    // Only the check holds the lock, and the file reads in dumpFullReport run outside it.
    val hasFileWriter = synchronized(this) { fileWriter != null }
    if (hasFileWriter) {
      dumpFullReport(pw)
    } else {
      super.dump(indent, pw)
    }
  }

  fun dumpFullReport(writer: PrintWriter) {
    // Both values are read together under the lock, so slow file I/O below never holds the
    // monitor.
    val (prevDir, currentWriter) = synchronized(this) { previousSessionDir to fileWriter }

    val previousFile = prevDir?.let { File(it, PERSISTED_LOG_FILE_NAME) }
    // A missing or empty previous file prints nothing, not even the header.
    if (previousFile != null && previousFile.exists() && previousFile.length() > 0) {
      writer.println("=== PREVIOUS SESSION ===")
      previousFile.readLines().takeLast(PREVIOUS_SESSION_MAX_LINES).forEach { line ->
        writer.println(line)
      }
    }

    val currentLines = currentWriter?.readLines().orEmpty()
    if (currentLines.isNotEmpty()) {
      writer.println("=== CURRENT SESSION ===")
      currentLines.forEach { line -> writer.println(line) }
    }
  }

  private const val PREVIOUS_SESSION_MAX_LINES = 500

  @Synchronized override fun onLogWritten(formattedMessage: String) {
    fileWriter?.appendLog(formattedMessage)
  }

  @Synchronized
  fun requestFilePersistence(
      sessionDir: File,
      previousSessionDir: File? = null,
  ) {
    this.currentSessionDir = sessionDir
    this.previousSessionDir = previousSessionDir
    enableFileWriterInternal()
  }
}
