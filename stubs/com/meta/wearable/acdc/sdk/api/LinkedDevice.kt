// Stand-in for the ACDC SDK linked device that LinkedAppManager reports.
package com.meta.wearable.acdc.sdk.api

interface LinkedDevice {
    val metadata: LinkedDeviceMetadata

    fun monitorState(linkStateCallback: (LinkState, ACDCReason) -> Unit): Subscription

    /** Watches the link state only, dropping the reason. */
    fun monitorState(linkStateCallback: (LinkState) -> Unit): Subscription =
        monitorState { state, _ -> linkStateCallback(state) }
}
