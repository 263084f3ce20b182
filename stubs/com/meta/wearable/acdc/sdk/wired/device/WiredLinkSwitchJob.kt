// Stand-in for the ACDC SDK job that switches a wired device between its links (vendor transport):
// holds what it is given, switches nothing, and stops on dispose.
package com.meta.wearable.acdc.sdk.wired.device

import com.facebook.wearable.connectivity.iolinks.securepipeline.StreamSecureIOLinkPipeline
import com.facebook.wearable.datax.Connection
import com.meta.wearable.acdc.sdk.analytics.api.ACDCEventLogger
import com.meta.wearable.acdc.sdk.api.ACDCReason
import com.meta.wearable.acdc.sdk.api.LinkState
import com.meta.wearable.acdc.sdk.api.LinkedDeviceMetadata
import com.meta.wearable.acdc.sdk.device.common.LinkSetupResult
import com.meta.wearable.acdc.sdk.device.common.LinkStateWithReason
import com.meta.wearable.acdc.sdk.log.linkstate.LinkStateLogger
import com.meta.wearable.acdc.sdk.state.TransportEvent
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

internal class WiredLinkSwitchJob(
    private val tag: String,
    private val metadata: LinkedDeviceMetadata,
    private val lowLinkSetupResultFlow: MutableStateFlow<LinkSetupResult?>,
    private val lowEventFlow: MutableSharedFlow<TransportEvent>,
    private val activeLowLinkLeaseFlow: MutableStateFlow<Boolean>,
    private val lowConnectionMutex: Mutex,
    private val mediumLinkSetupResultFlow: MutableStateFlow<LinkSetupResult?>,
    private val mediumEventFlow: MutableSharedFlow<TransportEvent>,
    private val activeMediumLinkLeaseFlow: MutableStateFlow<Boolean>,
    private val mediumConnectionMutex: Mutex,
    private val highLinkSetupResultFlow: MutableStateFlow<LinkSetupResult?>,
    private val highEventFlow: MutableSharedFlow<TransportEvent>,
    private val activeHighLinkLeaseFlow: MutableStateFlow<Boolean>,
    private val highConnectionMutex: Mutex,
    private val mainLink: AtomicReference<LinkState>,
    private val pipeline: StreamSecureIOLinkPipeline,
    private val connection: Connection,
    private val coroutineScope: CoroutineScope,
    private val onLinkStateChanged: (LinkStateWithReason) -> LinkStateWithReason,
    private val linkStateLogger: LinkStateLogger,
    private val eventLogger: ACDCEventLogger,
    private val onConnectionFailure: (ACDCReason) -> Unit,
) {
    @Volatile
    private var disposed = false

    /** No link manager runs in this stand-in, so there is nothing to quit. */
    fun quitLinkManager() {}

    fun dispose() {
        disposed = true
    }
}
