/*
 * Gathers device details (model, OS release, first supported ABI), places crash storage under the
 * app's private files directory, formats epoch milliseconds as UTC timestamps and names crash
 * signals.
 */
package com.meta.wearable.dat.core.internal.crashreporting

import android.content.Context
import android.os.Build
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object CrashReportUtils {

  internal const val REPORT_FILE_PREFIX = "dat_crash_"
  /**
   * Any name with this prefix also starts with REPORT_FILE_PREFIX, so a prefix check alone cannot
   * tell raw files from reports.
   */
  internal const val RAW_FILE_PREFIX = "dat_crash_raw_"
  private const val STORAGE_DIR_NAME = "mwdat_crash_reports"

  /**
   * An empty ABI list yields "unknown".
   */
  internal fun collectDeviceInfo(): CrashDeviceInfo =
      CrashDeviceInfo(
          deviceModel = Build.MODEL,
          deviceOsVersion = Build.VERSION.RELEASE,
          deviceArchitecture = Build.SUPPORTED_ABIS.firstOrNull() ?: "unknown",
      )

  internal fun createDefaultStorage(context: Context): CrashReportStorage =
      CrashReportStorage(File(context.filesDir, STORAGE_DIR_NAME))

  internal fun iso8601FromMillis(millis: Long): String {
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
    // UTC makes the literal 'Z' true, so 0 gives "1970-01-01T00:00:00Z".
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(Date(millis))
  }

  internal fun iso8601Now(): String = iso8601FromMillis(System.currentTimeMillis())

  /**
   * Unlisted numbers fall back to a generic name, so 9 gives "SIGNAL_9".
   */
  internal fun signalName(signal: Int): String =
      when (signal) {
        4 -> "SIGILL"
        5 -> "SIGTRAP"
        6 -> "SIGABRT"
        7 -> "SIGBUS"
        8 -> "SIGFPE"
        11 -> "SIGSEGV"
        else -> "SIGNAL_$signal"
      }
}
