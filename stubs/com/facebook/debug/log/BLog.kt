// Stand-in for the vendor logging API: forwards to android.util.Log.
package com.facebook.debug.log

import android.util.Log

public object BLog {
  @JvmStatic
  public fun d(tag: String, msg: String) {
    Log.d(tag, msg)
  }

  @JvmStatic
  public fun i(tag: String, msg: String) {
    Log.i(tag, msg)
  }

  @JvmStatic
  public fun w(tag: String, msg: String) {
    Log.w(tag, msg)
  }

  @JvmStatic
  public fun w(tag: String, msg: String, tr: Throwable) {
    Log.w(tag, msg, tr)
  }

  @JvmStatic
  public fun e(tag: String, msg: String) {
    Log.e(tag, msg)
  }

  @JvmStatic
  public fun e(tag: String, msg: String, tr: Throwable) {
    Log.e(tag, msg, tr)
  }
}
