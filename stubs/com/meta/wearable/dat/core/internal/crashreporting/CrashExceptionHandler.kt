// Stand-in for the crash exception handler (a working replacement): writes an uncaught exception as a
// report into the storage folder, then hands it to the handler that was the default before it.
package com.meta.wearable.dat.core.internal.crashreporting

import java.io.File

internal class CrashExceptionHandler(private val storageDirectory: File) : Thread.UncaughtExceptionHandler {
  private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

  override fun uncaughtException(thread: Thread, throwable: Throwable) {
    runCatching {
      val storage = CrashReportStorage(storageDirectory)
      val millis = System.currentTimeMillis()
      storage.save(
          CrashReport(
              id = storage.newId(millis),
              timestamp = CrashReportUtils.iso8601FromMillis(millis),
              deviceInfo = CrashReportUtils.collectDeviceInfo(),
              exception = JvmExceptionInfo(throwable.javaClass.name, throwable.message, thread.name),
              jvmStackFrames =
                  throwable.stackTrace.map { JvmStackFrame(it.className, it.methodName, it.fileName, it.lineNumber) },
          )
      )
    }
    previous?.uncaughtException(thread, throwable)
  }

  fun uninstall() {
    Thread.setDefaultUncaughtExceptionHandler(previous)
  }
}
