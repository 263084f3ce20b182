// Stand-in for the ACDC SDK link lease: a subscription that, on its first dispose(), runs its dispose
// action and then reports TERMINATED to the lease state callback.
package com.meta.wearable.acdc.sdk.subscription

import com.meta.wearable.acdc.sdk.api.LeaseState
import com.meta.wearable.acdc.sdk.api.Subscription
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class LinkLease(
    val id: UUID,
    val targetState: Int,
    val attribution: Int,
    private val onLeaseStateChanged: (LeaseState) -> Unit,
    private val onDispose: () -> Unit,
) : Subscription {
    private val disposed = AtomicBoolean(false)

    override fun dispose() {
        if (disposed.compareAndSet(false, true)) {
            onDispose()
            onLeaseStateChanged(LeaseState.TERMINATED)
        }
    }
}
