// Stand-in for the ACDC SDK subscription: runs its dispose action once, on the first dispose().
package com.meta.wearable.acdc.sdk.subscription

import com.meta.wearable.acdc.sdk.api.Subscription
import java.util.concurrent.atomic.AtomicBoolean

class ConcreteSubscription(private val domain: String, private val onDispose: () -> Unit) : Subscription {
    private val disposed = AtomicBoolean(false)

    override fun dispose() {
        if (disposed.compareAndSet(false, true)) {
            onDispose()
        }
    }
}
