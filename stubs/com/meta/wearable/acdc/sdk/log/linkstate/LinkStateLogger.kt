// Stand-in for the ACDC SDK link state logger: keeps each main link state in memory and dumps them in order.
package com.meta.wearable.acdc.sdk.log.linkstate

import com.meta.wearable.acdc.sdk.api.ACDCReason
import com.meta.wearable.acdc.sdk.api.LinkState
import java.io.PrintWriter

class LinkStateLogger {
    private val entries = mutableListOf<String>()

    fun logMainLinkState(state: LinkState, reason: ACDCReason) {
        synchronized(entries) { entries.add("${System.currentTimeMillis()} state=$state reason=$reason") }
    }

    fun dump(writer: PrintWriter) {
        writer.println("Main link states:")
        synchronized(entries) { entries.forEach { writer.println("\t$it") } }
    }
}
