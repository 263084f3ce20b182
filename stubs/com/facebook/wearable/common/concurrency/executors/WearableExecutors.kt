// Stand-in for the vendor's executor factory: serial() runs one command at a time, in order.
package com.facebook.wearable.common.concurrency.executors

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor

public object WearableExecutors {
  @JvmStatic
  public fun serial(dispatcher: CoroutineDispatcher): Executor =
      dispatcher.limitedParallelism(1).asExecutor()
}
