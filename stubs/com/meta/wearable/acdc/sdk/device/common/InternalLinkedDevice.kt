// Stand-in for the ACDC SDK internal view of a linked device, as WiredMetaWearable implements it.
package com.meta.wearable.acdc.sdk.device.common

import com.facebook.wearable.airshield.security.PublicKey
import com.facebook.wearable.datax.Connection
import com.meta.wearable.acdc.sdk.api.ACDCReason
import com.meta.wearable.acdc.sdk.api.LeaseState
import com.meta.wearable.acdc.sdk.api.LinkState
import com.meta.wearable.acdc.sdk.api.LinkedDevice
import com.meta.wearable.acdc.sdk.api.Subscription
import java.io.PrintWriter

interface InternalLinkedDevice : LinkedDevice {
    val devicePublicKey: PublicKey
    val connection: Connection

    fun createLinkLease(
        targetState: Int,
        attribution: Int,
        leaseStateCallback: (LeaseState) -> Unit,
    ): Subscription

    fun dispose(reason: ACDCReason): Boolean

    fun dump(writer: PrintWriter)

    fun forceDropTransport(transportType: Int): Boolean

    fun getState(): LinkState
}
