// Stand-in for the ACDC SDK lease logger: keeps each lease state change in memory and dumps them in order.
package com.meta.wearable.acdc.sdk.log.lease

import com.meta.wearable.acdc.sdk.api.LeaseState
import java.io.PrintWriter
import java.util.UUID

class LeaseLogger {
    private val entries = mutableListOf<String>()

    fun logLease(id: UUID, targetState: Int, attribution: Int, state: LeaseState) {
        synchronized(entries) {
            entries.add(
                "${System.currentTimeMillis()} lease=$id targetState=$targetState " +
                    "attribution=$attribution state=$state",
            )
        }
    }

    fun dump(writer: PrintWriter) {
        writer.println("Link leases:")
        synchronized(entries) { entries.forEach { writer.println("\t$it") } }
    }
}
