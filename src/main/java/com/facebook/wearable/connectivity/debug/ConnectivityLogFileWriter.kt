/*
 * Appends log lines to one file on a background executor and keeps the file near a line limit.
 * Each appendLog call queues a write, and every 500 appends the file is trimmed if the counter is
 * above maxLines. readLines queues a read on the same executor and waits for its result.
 */
package com.facebook.wearable.connectivity.debug

import com.facebook.debug.log.BLog
import com.facebook.wearable.common.concurrency.coroutines.WearableDispatchers
import com.facebook.wearable.common.concurrency.executors.WearableExecutors
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask

class ConnectivityLogFileWriter(
    private val file: File,
    maxLines: Int = DEFAULT_MAX_LINES,
    private val executor: Executor = WearableExecutors.serial(WearableDispatchers.io()),
) {
  companion object {
    private const val TAG = "ConnectivityLogFileWriter"
    private const val SIZE_CHECK_INTERVAL = 500
    const val DEFAULT_MAX_LINES = 1000
  }

  @Volatile private var maxLines: Int = maxLines

  /**
   * Changed only inside executor tasks. It counts appends since creation and is not the number of
   * lines already in the file.
   */
  private var lineCount = 0

  // Rewrites the file keeping only the newest maxLines lines.
  private fun trimFile() {
    try {
      val lines = file.readLines()
      if (lines.size <= maxLines) return
      file.bufferedWriter().use { writer ->
        for (i in (lines.size - maxLines) until lines.size) {
          writer.write(lines[i])
          writer.newLine()
        }
      }
      lineCount = maxLines
    } catch (e: Exception) {
      BLog.w(TAG, "Failed to trim log file", e)
    }
  }

  fun appendLog(formattedMessage: String) {
    executor.execute {
      try {
        file.appendText("$formattedMessage\n")
        lineCount++
        if (lineCount % SIZE_CHECK_INTERVAL == 0 && lineCount > maxLines) {
          trimFile()
        }
      } catch (e: Exception) {
        BLog.w(TAG, "Failed to append log", e)
      }
    }
  }

  fun readLines(): List<String> {
    val task =
        FutureTask<List<String>> {
          if (file.exists()) file.readLines() else emptyList()
        }
    executor.execute(task)
    return try {
      // Blocks the caller until the queued read runs; any failure returns an empty list.
      task.get()
    } catch (e: Exception) {
      BLog.w(TAG, "Failed to read log file", e)
      emptyList()
    }
  }

  fun setMaxLines(newMaxLines: Int) {
    // Takes effect at the next size check and does not trim right away.
    maxLines = newMaxLines
  }
}
