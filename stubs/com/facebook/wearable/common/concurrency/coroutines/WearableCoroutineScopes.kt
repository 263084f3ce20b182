// Stand-in for the vendor's long-lived scopes: a supervised scope on the given dispatcher.
package com.facebook.wearable.common.concurrency.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

public object WearableCoroutineScopes {
  @JvmStatic
  public fun applicationScope(dispatcher: CoroutineDispatcher): CoroutineScope =
      CoroutineScope(SupervisorJob() + dispatcher)
}
