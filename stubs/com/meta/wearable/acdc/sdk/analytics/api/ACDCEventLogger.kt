// Stand-in for the ACDC SDK analytics logger (vendor service) that receives link lease events.
package com.meta.wearable.acdc.sdk.analytics.api

interface ACDCEventLogger {
    fun logLinkLeaseCreated(event: ACDCLinkConnectionEvent)

    fun logLinkLeaseReleased(event: ACDCLinkConnectionEvent)
}
