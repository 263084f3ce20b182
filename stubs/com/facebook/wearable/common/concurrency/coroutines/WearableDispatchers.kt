// Stand-in for the vendor's shared dispatchers: io() is kotlinx's Dispatchers.IO.
package com.facebook.wearable.common.concurrency.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

public object WearableDispatchers {
  @JvmStatic public fun io(): CoroutineDispatcher = Dispatchers.IO
}
