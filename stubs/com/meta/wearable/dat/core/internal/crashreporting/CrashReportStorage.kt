// Stand-in for the crash report store (a working replacement): one gson JSON file per report,
// dat_crash_<id>.json, in one folder; raw native crash files (dat_crash_raw_*, JSON of RawCrash) left by an
// earlier crash are turned into reports. Ids start with the zero-padded time, so names sort oldest first.
package com.meta.wearable.dat.core.internal.crashreporting

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.File
import java.util.UUID

class CrashReportStorage(internal val storageDirectory: File) {

  private class RawCrash(
      @SerializedName("timestampMillis") val timestampMillis: Long,
      @SerializedName("signal") val signal: Int,
      @SerializedName("code") val code: Int,
      @SerializedName("faultAddress") val faultAddress: Long?,
      @SerializedName("frames") val frames: List<NativeStackFrame>?,
      @SerializedName("libraries") val libraries: List<SharedLibrary>?,
  )

  private val gson = Gson()

  private fun reportFiles(): List<File> =
      storageDirectory
          .listFiles { file ->
            file.name.startsWith(CrashReportUtils.REPORT_FILE_PREFIX) &&
                !file.name.startsWith(CrashReportUtils.RAW_FILE_PREFIX)
          }
          .orEmpty()
          .sortedBy { it.name }

  private fun reportFile(id: String) = File(storageDirectory, "${CrashReportUtils.REPORT_FILE_PREFIX}$id.json")

  internal fun newId(millis: Long): String = "%013d-%s".format(millis, UUID.randomUUID().toString().take(8))

  internal fun save(report: CrashReport) {
    storageDirectory.mkdirs()
    reportFile(report.id).writeText(gson.toJson(report))
  }

  internal fun processRawCrashFiles() {
    val rawFiles =
        storageDirectory.listFiles { file -> file.name.startsWith(CrashReportUtils.RAW_FILE_PREFIX) }.orEmpty()
    for (file in rawFiles) {
      runCatching {
        val raw = gson.fromJson(file.readText(), RawCrash::class.java)
        save(
            CrashReport(
                id = newId(raw.timestampMillis),
                timestamp = CrashReportUtils.iso8601FromMillis(raw.timestampMillis),
                deviceInfo = CrashReportUtils.collectDeviceInfo(),
                signal = SignalInfo(raw.signal, CrashReportUtils.signalName(raw.signal), raw.code, raw.faultAddress),
                nativeStackFrames = raw.frames,
                sharedLibraries = raw.libraries,
            )
        )
      }
      file.delete()
    }
  }

  internal fun pruneExcessReports(maxReports: Int) {
    val files = reportFiles()
    files.take(maxOf(0, files.size - maxReports)).forEach { it.delete() }
  }

  internal fun loadReports(): List<CrashReport> =
      reportFiles().mapNotNull { runCatching { gson.fromJson(it.readText(), CrashReport::class.java) }.getOrNull() }

  internal fun delete(id: String) {
    reportFile(id).delete()
  }

  internal fun deleteAll() {
    reportFiles().forEach { it.delete() }
  }
}
