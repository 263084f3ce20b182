// Stand-in for the ACDC SDK job that connects one link (vendor transport): holds what it is given,
// connects nothing, and stops on dispose.
package com.meta.wearable.acdc.sdk.device.common

import com.facebook.wearable.airshield.securer.StreamSecurer
import com.facebook.wearable.connectivity.iolinks.securepipeline.StreamSecureIOLinkPipeline
import com.meta.wearable.acdc.sdk.analytics.api.ACDCEventLogger
import com.meta.wearable.acdc.sdk.api.ACDCReason
import com.meta.wearable.acdc.sdk.api.ACDCSecureRegistrar
import com.meta.wearable.acdc.sdk.api.LinkState
import com.meta.wearable.acdc.sdk.api.LinkedDeviceMetadata
import com.meta.wearable.acdc.sdk.api.internal.ILinkSecurerForStreamFactory
import com.meta.wearable.acdc.sdk.log.linkstate.LinkStateLogger
import com.meta.wearable.acdc.sdk.socketfactory.tcp.TcpSocketFactory
import com.meta.wearable.acdc.sdk.state.AllowedToConnectEvent
import com.meta.wearable.acdc.sdk.state.TransportEvent
import com.meta.wearable.acdc.sdk.store.ACDCStore
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

class LinkConnectionJob(
    private val tag: String,
    private val metadata: LinkedDeviceMetadata,
    private val targetState: LinkState,
    private val targetLinkAttribution: Int,
    private val incomingEventFlow: MutableSharedFlow<TransportEvent>,
    private val activeLinkLeaseFlow: MutableStateFlow<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val immutableStore: ACDCStore,
    private val streamSecurer: StreamSecurer,
    private val registrar: ACDCSecureRegistrar,
    private val mutex: Mutex,
    private val mainLink: AtomicReference<LinkState>,
    private val pipeline: StreamSecureIOLinkPipeline,
    private val onFailure: AtomicReference<(ACDCReason) -> Unit>,
    private val setupResultFlow: MutableStateFlow<LinkSetupResult?>,
    private val onLinkStateChanged: (LinkStateWithReason) -> LinkStateWithReason,
    private val socketFactory: TcpSocketFactory,
    private val idleConnectionPolicyOnInputChanged:
        (Any?, Flow<TransportEvent>, Flow<Boolean>) -> Flow<Triple<AllowedToConnectEvent, Boolean, ACDCReason>>,
    private val idleConnectionPolicy: Any?,
    private val linkStateLogger: LinkStateLogger,
    private val eventLogger: ACDCEventLogger,
    private val linkSecurerForStreamFactory: ILinkSecurerForStreamFactory?,
) {
    @Volatile
    private var disposed = false

    fun dispose() {
        disposed = true
    }
}
