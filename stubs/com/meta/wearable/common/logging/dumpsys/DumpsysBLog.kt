// Stand-in for the vendor dumpsys log: logs through BLog and keeps the newest maxLines formatted
// lines in memory for dump().
package com.meta.wearable.common.logging.dumpsys

import com.facebook.debug.log.BLog
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

public open class DumpsysBLog(maxLines: Int, private val tag: String) {
  private var maxLines = maxLines
  private val lines = ArrayDeque<String>()

  public fun d(tag: String, msg: String) {
    BLog.d(tag, msg)
    val formatted =
        "${SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(Date())} D ${this.tag}/$tag: $msg"
    synchronized(lines) {
      lines.addLast(formatted)
      trim()
    }
    onLogWritten(formatted)
  }

  public fun setBufferSize(maxLines: Int) {
    synchronized(lines) {
      this.maxLines = maxLines
      trim()
    }
  }

  public open fun dump(indent: String?, pw: PrintWriter) {
    synchronized(lines) { lines.toList() }.forEach { pw.println((indent ?: "") + it) }
  }

  protected open fun onLogWritten(formattedMessage: String) {}

  private fun trim() {
    while (lines.size > maxLines) lines.removeFirst()
  }
}
