package com.meta.wearable.dat.core.internal.crashreporting

import android.content.Context
import com.facebook.debug.log.BLog

/**
 * Public API for the crash reporting module.
 *
 * Typical usage:
 * ```kotlin
 * val reporter = CrashReporter.create(context)
 * reporter.install()
 * // later:
 * val reports = reporter.storedReports()
 * ```
 */
class CrashReporter(private val storage: CrashReportStorage) {

  private var installed: Boolean = false
  private var installedHandler: CrashExceptionHandler? = null

  /**
   * Install the crash exception handler. Persists crash reports to disk on uncaught exceptions.
   *
   * @param maxReports Maximum number of individual crash report files to keep. Oldest are pruned
   *   when the cap is exceeded. Defaults to 20.
   */
  @Synchronized
  fun install(maxReports: Int = DEFAULT_MAX_REPORTS) {
    // A repeat call is a no-op, so its maxReports is ignored until uninstall() runs.
    if (installed) {
      BLog.d(TAG, "Already installed, skipping")
      return
    }

    // Process any raw crash files from a previous crash
    storage.processRawCrashFiles()

    // Prune old reports beyond the cap
    storage.pruneExcessReports(maxReports)

    val handler = CrashExceptionHandler(storage.storageDirectory)
    Thread.setDefaultUncaughtExceptionHandler(handler)
    installedHandler = handler
    installed = true
    BLog.i(TAG, "Installed")
  }

  @Synchronized
  fun uninstall() {
    val handler = installedHandler
    // Restores only while our handler is still the default. A handler set by other code after
    // install is left in place.
    if (handler != null && Thread.getDefaultUncaughtExceptionHandler() === handler) {
      handler.uninstall()
    } else if (handler != null) {
      BLog.d(TAG, "Default uncaught exception handler changed since install; skipping restore")
    }
    // Clearing shared lets the next create() build a fresh reporter instead of returning this
    // uninstalled one.
    if (this === shared) {
      shared = null
    }
    installedHandler = null
    // State is always reset, even when the handler was not restored, so install() can run again.
    installed = false
    BLog.i(TAG, "Uninstalled")
  }

  /** Load all stored crash reports. */
  @Synchronized fun storedReports(): List<CrashReport> = storage.loadReports()

  /** Delete a specific stored crash report. */
  @Synchronized
  fun deleteReport(id: String) {
    storage.delete(id)
  }

  /** Delete all stored crash reports. */
  @Synchronized
  fun deleteAllReports() {
    storage.deleteAll()
  }

  companion object {
    private const val TAG = "DAT:CrashReporter"
    private const val DEFAULT_MAX_REPORTS = 20

    /**
     * Volatile so reads of shared outside the lock see the latest instance.
     */
    @Volatile
    internal var shared: CrashReporter? = null
      private set

    @Synchronized
    internal fun create(context: Context): CrashReporter {
      // Returns the existing instance, so the context passed on later calls is ignored.
      shared?.let {
        return it
      }
      val reporter = CrashReporter(CrashReportUtils.createDefaultStorage(context))
      shared = reporter
      return reporter
    }
  }
}
