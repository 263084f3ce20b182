// Stand-in for the vendor executor that PostStartupManager starts once app startup is done.
package com.facebook.wearable.platform.executors

public interface PostStartupExecutor {
  public fun start()
}
