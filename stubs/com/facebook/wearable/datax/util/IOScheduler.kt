// Stand-in for the vendor datax I/O scheduler; it schedules nothing itself.
package com.facebook.wearable.datax.util

public class IOScheduler private constructor() {
  public companion object {
    @JvmStatic public fun duplex(): IOScheduler = IOScheduler()
  }
}
