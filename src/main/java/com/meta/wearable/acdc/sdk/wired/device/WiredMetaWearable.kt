/*
 * Manages a wearable reached over TCP sockets through three link tiers, LOW, MEDIUM and HIGH, each
 * run by its own LinkConnectionJob that reacts to an event flow, a lease-active flag and the
 * shared address/port flow. The three jobs and a WiredLinkSwitchJob share one
 * StreamSecureIOLinkPipeline and the atomic mainLink, and the pipeline's incoming data and
 * failures are routed into the public Connection and the failure handlers. createLinkLease turns a
 * tier's active flag on, and disposing the last lease of that tier turns it off again. Link state
 * reports from the jobs and from failure handling all pass through setLatestLinkState, which
 * filters them under a lock and publishes to a replaying flow that monitorState collectors
 * observe. dispose tears everything down exactly once, after which lease and monitor requests
 * return no-op subscriptions.
 */
package com.meta.wearable.acdc.sdk.wired.device

import android.content.Context
import com.facebook.wearable.airshield.securer.StreamSecurer
import com.facebook.wearable.airshield.security.PublicKey
import com.facebook.wearable.connectivity.iolinks.api.TransportType
import com.facebook.wearable.connectivity.iolinks.securepipeline.StreamSecureIOLinkClosedRemotely
import com.facebook.wearable.connectivity.iolinks.securepipeline.StreamSecureIOLinkPipeline
import com.facebook.wearable.datax.Connection
import com.facebook.wearable.datax.util.IOScheduler
import com.meta.wearable.acdc.sdk.analytics.api.ACDCEventLogger
import com.meta.wearable.acdc.sdk.analytics.api.ACDCLinkConnectionEvent
import com.meta.wearable.acdc.sdk.api.ACDCReason
import com.meta.wearable.acdc.sdk.api.ACDCReasonType
import com.meta.wearable.acdc.sdk.api.ACDCSecureRegistrar
import com.meta.wearable.acdc.sdk.api.DeviceTypeRegistry
import com.meta.wearable.acdc.sdk.api.LeaseState
import com.meta.wearable.acdc.sdk.api.LinkState
import com.meta.wearable.acdc.sdk.api.LinkedDeviceMetadata
import com.meta.wearable.acdc.sdk.api.Subscription
import com.meta.wearable.acdc.sdk.api.internal.ILinkSecurerForStreamFactory
import com.meta.wearable.acdc.sdk.api.internal.ISocketFactory
import com.meta.wearable.acdc.sdk.device.common.InternalLinkedDevice
import com.meta.wearable.acdc.sdk.device.common.LinkConnectionJob
import com.meta.wearable.acdc.sdk.device.common.LinkSetupResult
import com.meta.wearable.acdc.sdk.device.common.LinkStateWithReason
import com.meta.wearable.acdc.sdk.device.common.unlockSafely
import com.meta.wearable.acdc.sdk.log.ACDCLog
import com.meta.wearable.acdc.sdk.log.lease.LeaseLogger
import com.meta.wearable.acdc.sdk.log.linkstate.LinkStateLogger
import com.meta.wearable.acdc.sdk.socketfactory.tcp.TcpSocketFactory
import com.meta.wearable.acdc.sdk.state.AllowedToConnectEvent
import com.meta.wearable.acdc.sdk.state.TransportEvent
import com.meta.wearable.acdc.sdk.store.ACDCStore
import com.meta.wearable.acdc.sdk.subscription.ConcreteSubscription
import com.meta.wearable.acdc.sdk.subscription.LinkLease
import java.io.IOException
import java.io.PrintWriter
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Represents a Meta wearable with wired (TCP) connection capabilities.
 *
 * This class is multi-threaded and uses locks and mutexes to synchronize access to mutable state.
 *
 * This class is responsible for:
 *
 * * Opening sockets for the connection depending on what links we need
 * * Providing an API for interacting with the socket and adding new leases
 * * Providing an API for setting, monitoring, and observing link state
 * * Handling input/ouput once a connection has been established
 * * Terminating and cleaning up after connections when no longer needed
 */
class WiredMetaWearable(
    private val context: Context,
    private val deviceBleAddress: String,
    override val devicePublicKey: PublicKey,
    override val metadata: LinkedDeviceMetadata,
    lowEventFlow: MutableSharedFlow<TransportEvent>,
    mediumEventFlow: MutableSharedFlow<TransportEvent>,
    private val coroutineScope: CoroutineScope,
    store: ACDCStore,
    private val registrar: ACDCSecureRegistrar,
    socketFactory: ISocketFactory,
    private val leaseLogger: LeaseLogger,
    private val linkStateLogger: LinkStateLogger,
    private val eventLogger: ACDCEventLogger,
    private val addressPortFlow: MutableStateFlow<Pair<InetAddress, Int>>,
    private val streamSecurerFactory: () -> StreamSecurer,
    private val linkSecurerForStreamFactory: ILinkSecurerForStreamFactory? = null
) : InternalLinkedDevice {
    /**
     * Appending the BLE address lets log lines from several devices be told apart; the same TAG is
     * handed to every job and socket factory below.
     */
    private val TAG = "$TAG_PREFIX-$deviceBleAddress"

    /**
     * Flipped once by dispose through compareAndSet; createLinkLease, forceDropTransport and
     * monitorState check it and refuse work once it is set.
     */
    private val disposed = AtomicBoolean(false)

    /**
     * Guards latestLinkState and emissions to linkStateFlow. dispose takes this lock while already
     * holding linkLeaseLock, through setLatestLinkState.
     */
    private val linkStateLock = Any()
    /**
     * Guards stateMonitors; dispose takes it while holding linkLeaseLock.
     */
    private val stateMonitorsLock = Any()
    /**
     * Guards linkLeases, transitions of the three active lease flags, and the whole of dispose and
     * forceDropTransport.
     */
    private val linkLeaseLock = Any()

    /**
     * The last state accepted by setLatestLinkState. getState reads it without a lock. Once it
     * becomes REMOVED it never changes again.
     */
    private var latestLinkState: LinkStateWithReason =
        LinkStateWithReason(
            LinkState.DISCONNECTED,
            ACDCReason(
                1000,
                "The initial link state upon MetaWearable creation in ACDC.",
                ACDCReasonType.NORMAL,
            ),
        )

    /**
     * Flow of state changes, including connect, disconnect, etc. This assumes only ever one state
     * event is active at a time. New values are only emitted while holding [linkStateLock], which
     * ensures that only one new value is written at a time.
     */
    private val linkStateFlow: MutableSharedFlow<LinkStateWithReason> =
        MutableSharedFlow<LinkStateWithReason>(
            replay = 1,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        ).apply {
            // Seeds the replay slot so a monitor that starts collecting before any change still
            // receives the initial DISCONNECTED state. Because overflow drops the oldest value,
            // tryEmit does not suspend.
            tryEmit(latestLinkState)
            // Logs the creation state so the link state log starts from the same value the flow
            // replays.
            linkStateLogger.logMainLinkState(latestLinkState.state, latestLinkState.reason)
        }

    /**
     * Guarded by stateMonitorsLock. Each entry is one monitorState collector, removed when its
     * subscription is disposed. dispose() cancels and removes whatever remains.
     */
    private val stateMonitors: MutableList<Job> = mutableListOf()

    /**
     * Keyed by a random UUID per lease. The values are scanned by tier to decide when the last
     * lease of a tier is gone.
     */
    private val linkLeases: MutableMap<UUID, LinkLease> = mutableMapOf()

    /**
     * The pipeline is responsible for reading and writing data to the active connection. It is
     * shared by the low, medium and high connection jobs.
     */
    private val pipeline =
        StreamSecureIOLinkPipeline(
            name = "$TAG: Pipeline",
            scheduler = IOScheduler.duplex(),
        )

    /**
     * The state of the main connection and session. This will indicate if we are connected, the
     * link we are connected over, and what phase of connection we are at.
     */
    private val mainLink = AtomicReference(LinkState.DISCONNECTED)

    /** Flow for emitting new values to each connection indicating it has been established. */
    private val lowLinkSetupResultFlow =
        MutableStateFlow<LinkSetupResult?>(null)

    /** Flow for emitting new values to each connection indicating it has been established. */
    private val mediumLinkSetupResultFlow =
        MutableStateFlow<LinkSetupResult?>(null)

    /** Flow for emitting new values to each connection indicating it has been established. */
    private val highLinkSetupResultFlow =
        MutableStateFlow<LinkSetupResult?>(null)

    /**
     * True while at least one tier-0 lease is registered. It is fed to lowConnectionJob as its
     * lease input and also to linkSwitchingJob.
     */
    private val activeLowLinkLeaseFlow =
        MutableStateFlow(false)

    /**
     * True while at least one tier-1 lease is registered; feeds mediumConnectionJob and
     * linkSwitchingJob.
     */
    private val activeMediumLinkLeaseFlow =
        MutableStateFlow(false)

    /**
     * True while at least one tier-2 lease is registered; feeds highConnectionJob and
     * linkSwitchingJob.
     */
    private val activeHighLinkLeaseFlow =
        MutableStateFlow(false)

    /** A mutex to control access to the connection status. */
    private val lowConnectionMutex = Mutex()

    /** A mutex to control access to the connection status. */
    private val mediumConnectionMutex = Mutex()

    /** A mutex to control access to the connection status. */
    private val highConnectionMutex = Mutex()

    /**
     * The low and medium event flows come from the caller, but this one is created here. It is
     * seeded once with UNCERTAIN_CONNECTION, and replay 1 lets the high job receive that value
     * when it starts collecting. Nothing else in this class emits to it.
     */
    private val highEventFlow =
        MutableSharedFlow<TransportEvent>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
            extraBufferCapacity = 2,
        )
            .apply { tryEmit(TransportEvent.UNCERTAIN_CONNECTION) }

    /**
     * Passed to lowConnectionJob as onFailure. This class only reads it, in
     * handleConnectionFailure, when LOW was the main link.
     */
    private val onLowConnectionFailure = AtomicReference<(ACDCReason) -> Unit>()

    /**
     * Passed to mediumConnectionJob as onFailure. It is read only when MEDIUM was the main link at
     * failure time.
     */
    private val onMediumConnectionFailure = AtomicReference<(ACDCReason) -> Unit>()

    /**
     * Passed to highConnectionJob as onFailure. It is read only when HIGH was the main link at
     * failure time.
     */
    private val onHighConnectionFailure = AtomicReference<(ACDCReason) -> Unit>()

    /**
     * LOW tier job. Its targetLinkAttribution 0 matches the lease targetState 0 used in
     * createLinkLease. It gets its own StreamSecurer from a separate factory call, plus its own
     * mutex and setup-result flow, but shares the pipeline and mainLink with the other two jobs.
     * The socket is opened through TcpSocketFactory against addressPortFlow, labelled with the
     * BleL2Cap transport type.
     */
    private val lowConnectionJob =
        LinkConnectionJob(
            tag = TAG,
            metadata = metadata,
            targetState = LinkState.LOW,
            targetLinkAttribution = 0,
            incomingEventFlow = lowEventFlow,
            activeLinkLeaseFlow = activeLowLinkLeaseFlow,
            coroutineScope = coroutineScope,
            immutableStore = store,
            streamSecurer = streamSecurerFactory.invoke(),
            registrar = registrar,
            mutex = lowConnectionMutex,
            mainLink = mainLink,
            pipeline = pipeline,
            onFailure = onLowConnectionFailure,
            setupResultFlow = lowLinkSetupResultFlow,
            onLinkStateChanged = ::onLinkStateChanged,
            socketFactory =
                TcpSocketFactory(
                    deviceTag = TAG,
                    state = LinkState.LOW,
                    transport = TransportType.BleL2Cap,
                    iv = null,
                    socketFactory = socketFactory,
                    addressPortFlow = addressPortFlow,
                    shouldRetryConnection = true,
                ),
            idleConnectionPolicyOnInputChanged = { _, transportEventFlow, activeLinkLeaseFlow ->
                combine(transportEventFlow, activeLinkLeaseFlow, addressPortFlow) {
                    // combine emits once every input has a value and again on any change.
                    // addressPortFlow is a StateFlow, so it always has a value. The transport
                    // event and address only trigger re-evaluation and the log line; they never
                    // change the verdict.
                    transportEvent,
                    activeLinkLease,
                    addressPort ->

                    ACDCLog.i(
                        TAG,
                        "LOW: Link Connection Inputs Changed " +
                            "[transportEvent=$transportEvent, activeLinkLease=$activeLinkLease, " +
                            "addressPort=$addressPort]",
                    )

                    // The verdict is always ALLOWED with the 1010 reason, so whether LOW connects
                    // depends only on the lease flag. For example, a first tier-0 lease sets the
                    // flag to true, and this emits Triple(ALLOWED, true, reason).
                    Triple(
                        AllowedToConnectEvent.ALLOWED,
                        activeLinkLease,
                        ACDCReason(
                            1010,
                            "The android OS indicated a connection.",
                            ACDCReasonType.NORMAL,
                        ),
                    )
                }
            },
            idleConnectionPolicy = null,
            linkStateLogger = linkStateLogger,
            eventLogger = eventLogger,
            linkSecurerForStreamFactory = linkSecurerForStreamFactory,
        )

    /**
     * MEDIUM tier job, built the same way as the LOW one. It uses attribution 1, the caller's
     * mediumEventFlow, the medium lease flag, mutex and setup flow, and a TcpSocketFactory
     * labelled BtcRfcomm.
     */
    private val mediumConnectionJob =
        LinkConnectionJob(
            tag = TAG,
            metadata = metadata,
            targetState = LinkState.MEDIUM,
            targetLinkAttribution = 1,
            incomingEventFlow = mediumEventFlow,
            activeLinkLeaseFlow = activeMediumLinkLeaseFlow,
            coroutineScope = coroutineScope,
            immutableStore = store,
            streamSecurer = streamSecurerFactory.invoke(),
            registrar = registrar,
            mutex = mediumConnectionMutex,
            mainLink = mainLink,
            pipeline = pipeline,
            onFailure = onMediumConnectionFailure,
            setupResultFlow = mediumLinkSetupResultFlow,
            onLinkStateChanged = ::onLinkStateChanged,
            socketFactory =
                TcpSocketFactory(
                    deviceTag = TAG,
                    state = LinkState.MEDIUM,
                    transport = TransportType.BtcRfcomm,
                    iv = null,
                    socketFactory = socketFactory,
                    addressPortFlow = addressPortFlow,
                    shouldRetryConnection = true,
                ),
            idleConnectionPolicyOnInputChanged = { _, transportEventFlow, activeLinkLeaseFlow ->
                combine(transportEventFlow, activeLinkLeaseFlow, addressPortFlow) {
                    // The same policy as LOW: the inputs are only logged, and connection is gated
                    // solely by the medium lease flag.
                    transportEvent,
                    activeLinkLease,
                    addressPort ->

                    ACDCLog.i(
                        TAG,
                        "MEDIUM: Link Connection Inputs Changed " +
                            "[transportEvent=$transportEvent, activeLinkLease=$activeLinkLease, " +
                            "addressPort=$addressPort]",
                    )

                    // Constant ALLOWED verdict. The lease flag is passed through unchanged as the
                    // second element.
                    Triple(
                        AllowedToConnectEvent.ALLOWED,
                        activeLinkLease,
                        ACDCReason(
                            1010,
                            "The android OS indicated a connection.",
                            ACDCReasonType.NORMAL,
                        ),
                    )
                }
            },
            idleConnectionPolicy = null,
            linkStateLogger = linkStateLogger,
            eventLogger = eventLogger,
            linkSecurerForStreamFactory = linkSecurerForStreamFactory,
        )

    /**
     * HIGH tier job with attribution 2. It uses the internal highEventFlow rather than a
     * caller-supplied flow, and a TcpSocketFactory labelled WifiTcpIp.
     */
    private val highConnectionJob =
        LinkConnectionJob(
            tag = TAG,
            metadata = metadata,
            targetState = LinkState.HIGH,
            targetLinkAttribution = 2,
            incomingEventFlow = highEventFlow,
            activeLinkLeaseFlow = activeHighLinkLeaseFlow,
            coroutineScope = coroutineScope,
            immutableStore = store,
            streamSecurer = streamSecurerFactory.invoke(),
            registrar = registrar,
            mutex = highConnectionMutex,
            mainLink = mainLink,
            pipeline = pipeline,
            onFailure = onHighConnectionFailure,
            setupResultFlow = highLinkSetupResultFlow,
            onLinkStateChanged = ::onLinkStateChanged,
            socketFactory =
                TcpSocketFactory(
                    deviceTag = TAG,
                    state = LinkState.HIGH,
                    transport = TransportType.WifiTcpIp,
                    iv = null,
                    socketFactory = socketFactory,
                    addressPortFlow = addressPortFlow,
                    shouldRetryConnection = true,
                ),
            idleConnectionPolicyOnInputChanged = { _, transportEventFlow, activeLinkLeaseFlow ->
                combine(transportEventFlow, activeLinkLeaseFlow, addressPortFlow) {
                    // The same policy as the other tiers: the high lease flag alone decides
                    // whether HIGH connects.
                    transportEvent,
                    activeLinkLease,
                    addressPort ->

                    ACDCLog.i(
                        TAG,
                        "HIGH: Link Connection Inputs Changed " +
                            "[transportEvent=$transportEvent, activeLinkLease=$activeLinkLease, " +
                            "addressPort=$addressPort]",
                    )

                    // Constant ALLOWED verdict with the 1010 reason. activeLinkLease is the high
                    // tier's flag.
                    Triple(
                        AllowedToConnectEvent.ALLOWED,
                        activeLinkLease,
                        ACDCReason(
                            1010,
                            "The android OS indicated a connection.",
                            ACDCReasonType.NORMAL,
                        ),
                    )
                }
            },
            idleConnectionPolicy = null,
            linkStateLogger = linkStateLogger,
            eventLogger = eventLogger,
            linkSecurerForStreamFactory = linkSecurerForStreamFactory,
        )

    /**
     * Outgoing sends go straight into the shared pipeline, whichever tier is currently attached.
     * Because initialisers run top to bottom, this property must come before linkSwitchingJob,
     * which receives it.
     */
    override val connection: Connection =
        Connection { buf, handler -> pipeline.send(buf, handler) }
            .apply {
                // Both plain and stream receives go to the same handler, so callers of the
                // Connection see one stream of buffers.
                pipeline.setOnReceived { handleConnectionOnReceived(it) }
                pipeline.setStreamReceived { handleConnectionOnReceived(it) }
                // Input and output failures both take the IOException overload, which converts
                // them into a tier-specific reason.
                pipeline.setOnInputFailure { handleConnectionFailure(it) }
                pipeline.setOnOutputFailure { handleConnectionFailure(it) }
            }

    /**
     * Shared teardown for any main-link failure: it detaches the pipeline, resets the connection,
     * stops the link manager, then cleans up only the tier that was main. linkSwitchingJob also
     * calls this through its onConnectionFailure callback.
     */
    private fun handleConnectionFailure(reason: ACDCReason) {
        ACDCLog.e(TAG, "handleConnectionFailure: Connection failure for reason $reason, closing...")
        pipeline.detach()
        connection.reset()
        linkSwitchingJob.quitLinkManager()
        // getAndSet reads which tier failed and marks the link down in one atomic step, so a
        // second concurrent report sees DISCONNECTED and skips the tier cleanup.
        val oldMainLink = mainLink.getAndSet(LinkState.DISCONNECTED)
        ACDCLog.i(
            TAG,
            "handleConnectionFailure: Setting mainLink from $oldMainLink to ${LinkState.DISCONNECTED}",
        )
        // This must come after mainLink is reset. setLatestLinkState drops DISCONNECTED while
        // mainLink is LOW, MEDIUM or HIGH, so in the opposite order this update would be ignored.
        setLatestLinkState(LinkStateWithReason(LinkState.DISCONNECTED, reason))
        // If the old main link was not a tier, for example DISCONNECTED after an earlier report,
        // no socket is closed and no mutex is released.
        when (oldMainLink) {
            LinkState.LOW -> {
                onLowConnectionFailure.get().invoke(reason)
                // The socket is closed before the setup result is cleared, because clearing the
                // flow would lose the reference to it.
                lowLinkSetupResultFlow.value?.socket?.close()
                lowLinkSetupResultFlow.value = null
                // Releases this tier's connection mutex. dispose releases all three in the same
                // way.
                lowConnectionMutex.unlockSafely()
            }
            LinkState.MEDIUM -> {
                onMediumConnectionFailure.get().invoke(reason)
                // Closes the medium socket, then clears the stored result so the flow no longer
                // holds an established link.
                mediumLinkSetupResultFlow.value?.socket?.close()
                mediumLinkSetupResultFlow.value = null
                mediumConnectionMutex.unlockSafely()
            }
            LinkState.HIGH -> {
                onHighConnectionFailure.get().invoke(reason)
                // Closes the high socket, then clears the stored result so the flow no longer
                // holds an established link.
                highLinkSetupResultFlow.value?.socket?.close()
                highLinkSetupResultFlow.value = null
                highConnectionMutex.unlockSafely()
            }
            else -> {}
        }
    }

    /**
     * Converts a pipeline IOException into an ACDCReason based on which tier is currently main,
     * then delegates to the reason overload.
     */
    private fun handleConnectionFailure(exception: IOException) {
        // Read once so the log and the chosen reason agree. The reason overload reads mainLink
        // again with getAndSet.
        val mainLinkValue = mainLink.get()

        // If it is StreamSecureIOLinkClosedRemotely, we can extract the link that triggered it.
        if (exception is StreamSecureIOLinkClosedRemotely) {
            // The transport type from a remote close is only logged; the reason is still chosen
            // from mainLink.
            val type = exception.type
            if (type != null) {
                ACDCLog.w(
                    TAG,
                    "handleConnectionFailure: StreamSecureIOLinkClosedRemotely with transport" +
                        " type $type, current main link is $mainLinkValue.",
                )
            }
        }

        val reason =
            when (mainLinkValue) {
                // For example, with mainLink LOW and an exception message "x", this yields code
                // 1008, type UNSURE, with "x" appended to the text.
                LinkState.LOW ->
                    ACDCReason(
                        1008,
                        "The socket was closed due to an IOException. This is normal, " +
                            "it means the bluetooth connection was severed. ${exception.message}",
                        ACDCReasonType.UNSURE,
                    )

                // MEDIUM maps to code 1004, with the exception message appended.
                LinkState.MEDIUM ->
                    ACDCReason(
                        1004,
                        "The socket was closed due to an IOException. This is normal, " +
                            "it means the bluetooth connection was severed. ${exception.message}",
                        ACDCReasonType.UNSURE,
                    )

                // HIGH maps to code 1024, and the text refers to the network instead of bluetooth.
                LinkState.HIGH ->
                    ACDCReason(
                        1024,
                        "The socket was closed due to an IOException. This is normal, " +
                            "it means the network connection was severed. ${exception.message}",
                        ACDCReasonType.UNSURE,
                    )

                else -> {
                    // Reached when mainLink is not a tier, for example DISCONNECTED after an
                    // earlier failure already ran. The exception is logged with its stack.
                    ACDCLog.e(
                        TAG,
                        "handleConnectionFailure: Main connection failed, but the main " +
                            "link is $mainLinkValue, which doesn't make any sense...",
                        exception,
                    )
                    null
                }
            }

        // With no tier to attribute the failure to, nothing is torn down: the pipeline stays
        // attached and no state is published.
        if (reason == null) {
            return
        }

        handleConnectionFailure(reason)
    }

    /**
     * Receives every tier's setup flow, event flow, lease flag and mutex, along with the shared
     * mainLink, pipeline and connection. Its failure callback goes to handleConnectionFailure, and
     * the overload is picked by the type of the value it passes.
     */
    private val linkSwitchingJob: WiredLinkSwitchJob =
        WiredLinkSwitchJob(
            tag = TAG,
            metadata = metadata,
            lowLinkSetupResultFlow = lowLinkSetupResultFlow,
            lowEventFlow = lowEventFlow,
            activeLowLinkLeaseFlow = activeLowLinkLeaseFlow,
            lowConnectionMutex = lowConnectionMutex,
            mediumLinkSetupResultFlow = mediumLinkSetupResultFlow,
            mediumEventFlow = mediumEventFlow,
            activeMediumLinkLeaseFlow = activeMediumLinkLeaseFlow,
            mediumConnectionMutex = mediumConnectionMutex,
            highLinkSetupResultFlow = highLinkSetupResultFlow,
            highEventFlow = highEventFlow,
            activeHighLinkLeaseFlow = activeHighLinkLeaseFlow,
            highConnectionMutex = highConnectionMutex,
            mainLink = mainLink,
            pipeline = pipeline,
            connection = connection,
            coroutineScope = coroutineScope,
            onLinkStateChanged = ::onLinkStateChanged,
            linkStateLogger = linkStateLogger,
            eventLogger = eventLogger,
            onConnectionFailure = { handleConnectionFailure(it) },
        )

    /**
     * Called from both pipeline receive callbacks. It forwards only the buffer from the receive
     * context.
     */
    internal fun handleConnectionOnReceived(receiveContext: StreamSecureIOLinkPipeline.ReceiveContext) {
        connection.onReceivedWithInterrupt(receiveContext.buffer)
    }

    /**
     * Passed as a function reference to all three connection jobs and the link switch job. It
     * returns its argument unchanged even when setLatestLinkState ignores it, so the return value
     * does not show whether the state was applied.
     */
    internal fun onLinkStateChanged(linkStateWithReason: LinkStateWithReason):
        LinkStateWithReason {
        setLatestLinkState(linkStateWithReason)
        return linkStateWithReason
    }

    /**
     * The single writer of latestLinkState and linkStateFlow. Every filter and emission runs under
     * linkStateLock, so concurrent reports from different jobs are applied one at a time.
     */
    private fun setLatestLinkState(newLinkState: LinkStateWithReason) {
        synchronized(linkStateLock) {
            // REMOVED is terminal. dispose sets it first, so reports from jobs that are still
            // shutting down are dropped.
            if (latestLinkState.state == LinkState.REMOVED) {
                ACDCLog.d(TAG, "Ignoring link state change to $newLinkState since " +
                    "device has been removed")
                return
            }
            // If connected to a link, ignore "connecting" states and disconnections.
            if (
                mainLink.get() in listOf(LinkState.LOW, LinkState.MEDIUM, LinkState.HIGH) &&
                newLinkState.state in
                    listOf(
                        LinkState.CONNECTING,
                        LinkState.CONNECTING_UNSURE,
                        LinkState.DISCONNECTED,
                    )
            ) {
                ACDCLog.d(TAG, "Ignoring link state change since device is already " +
                    "connected to ${mainLink.get()}: $newLinkState")
                return
            }
            // Only a change of state is published. A report with the same state but a new reason
            // is dropped, so the earlier reason is the one monitors keep seeing.
            if (latestLinkState.state != newLinkState.state) {
                latestLinkState = newLinkState
                // Emitted under the lock, so monitors receive states in the same order they were
                // accepted.
                val result = linkStateFlow.tryEmit(newLinkState)
                linkStateLogger.logMainLinkState(newLinkState.state, newLinkState.reason)
                if (result) {
                    ACDCLog.d(TAG, "Successfully set latest link state to: $latestLinkState")
                } else {
                    ACDCLog.d(TAG, "Failed to set latest link state to: $latestLinkState")
                }
            }
        }
    }

    /**
     * Creates a link lease with a certain [targetState].
     *
     * @param targetState lowest level of transport that must be kept connected.
     * @param attribution attribution recorded with the lease.
     * @param leaseStateCallback notified of the lease's state, starting with [LeaseState.ACTIVE].
     */
    override fun createLinkLease(
        targetState: Int,
        attribution: Int,
        leaseStateCallback: (LeaseState) -> Unit,
    ): Subscription =
        synchronized(linkLeaseLock) {
            // Checked under linkLeaseLock, which dispose also holds. A lease can therefore never
            // be registered after dispose has emptied the map. The returned subscription does
            // nothing, and leaseStateCallback is never called.
            if (disposed.get()) {
                ACDCLog.w(TAG, "Cannot create link lease, device is disposed")
                // Disposing this placeholder has no effect on any link.
                return ConcreteSubscription("linkLeases") {}
            }

            // The UUID is the key the dispose action uses to find and remove its own entry.
            val uuid = UUID.randomUUID()

            // Construct the dispose action.
            val onDispose = {
                // Runs once the lease is disposed, so the lock is taken again.
                synchronized(linkLeaseLock) {
                    // Log the release event.
                    eventLogger.logLinkLeaseReleased(
                        ACDCLinkConnectionEvent(
                            id = uuid,
                            timeMs = System.currentTimeMillis(),
                            deviceUUID = metadata.deviceUUID,
                            deviceType = metadata.deviceType,
                            targetState = targetState,
                            transportEvent = null,
                            allowedToConnectEvent = null,
                        ),
                    )

                    // The lease may be released explicitly or when it is garbage collected. Both
                    // paths run this same action.
                    ACDCLog.i(
                        TAG,
                        "Disposing of a $targetState link lease, since either `dispose()` was " +
                            "called, or it was garbage collected since there is no-longer a " +
                            "strong reference to the lease",
                    )
                    // remove returns null if the entry is already gone, for example after device
                    // dispose cleared the map. In that case the TERMINATED log and the flag update
                    // are skipped, although the release event above is still logged.
                    val releasedLease = linkLeases.remove(uuid)

                    // Only proceed with cleanup if the lease was still registered.
                    if (releasedLease != null) {
                        leaseLogger.logLease(uuid, targetState, attribution, LeaseState.TERMINATED)
                        // Counted after removal, so only the other leases of the same tier are
                        // considered.
                        val hasMoreLeases =
                            linkLeases.values.any {
                                // For example, with two tier-1 leases, releasing one leaves one,
                                // so the medium flag stays true. Releasing the second turns it
                                // false.
                                it.targetState == releasedLease.targetState
                            }
                        if (!hasMoreLeases) {
                            // Disconnect this link state lease.
                            when (releasedLease.targetState) {
                                // The same 0/1/2 mapping as createLinkLease. Any other targetState
                                // leaves every flag untouched.
                                0 -> activeLowLinkLeaseFlow
                                1 -> activeMediumLinkLeaseFlow
                                2 -> activeHighLinkLeaseFlow
                                else -> null
                            }
                                ?.let { flow ->
                                    if (flow.value) {
                                        ACDCLog.i(
                                            TAG,
                                            "No more ${releasedLease.targetState} link leases, " +
                                                "disconnecting ${releasedLease.targetState}",
                                        )
                                        // Its connection job sees this through its combine as
                                        // activeLinkLease = false.
                                        flow.value = false
                                    }
                                }
                        }
                    }
                }
            }

            // onDispose captures uuid, targetState and attribution, so the lease needs no
            // reference back to this map.
            val lease =
                LinkLease(
                    id = uuid,
                    targetState = targetState,
                    attribution = attribution,
                    onLeaseStateChanged = leaseStateCallback,
                    onDispose = onDispose,
                )

            // Log the create event.
            eventLogger.logLinkLeaseCreated(
                ACDCLinkConnectionEvent(
                    id = uuid,
                    timeMs = System.currentTimeMillis(),
                    deviceUUID = metadata.deviceUUID,
                    deviceType = metadata.deviceType,
                    targetState = targetState,
                    transportEvent = null,
                    allowedToConnectEvent = null,
                ),
            )
            // Registered before the tier flag is set. Everything here runs under linkLeaseLock, so
            // onDispose can't interleave with it.
            linkLeases[uuid] = lease

            // Log the active event.
            leaseLogger.logLease(uuid, targetState, attribution, LeaseState.ACTIVE)

            // Activate the target state's lease flow.
            val activeLinkLeaseFlow =
                when (targetState) {
                    // targetState 0 selects LOW, 1 MEDIUM and 2 HIGH, the same as the jobs'
                    // targetLinkAttribution values.
                    0 ->
                        activeLowLinkLeaseFlow
                    1 ->
                        activeMediumLinkLeaseFlow
                    // Any other value returns the lease at once: it is registered and logged
                    // ACTIVE, but no flag changes and leaseStateCallback is not called.
                    2 ->
                        activeHighLinkLeaseFlow
                    else -> null
                } ?: return lease

            ACDCLog.d(TAG, "Creating $targetState link lease")
            // Only the first lease of a tier flips the flag. Later leases of that tier leave it
            // true.
            if (!activeLinkLeaseFlow.value) {
                ACDCLog.i(
                    TAG,
                    "First $targetState link lease created, connecting to Local Host TCP",
                )
                activeLinkLeaseFlow.value = true
            }

            // Called while linkLeaseLock is held. JVM monitors are reentrant, so a callback on
            // this thread may call back into lease methods.
            leaseStateCallback.invoke(LeaseState.ACTIVE)

            // The caller must keep this reference alive. Once it is collected, the dispose action
            // runs as described in its log message.
            lease
        }

    override fun dispose(reason: ACDCReason): Boolean =
        synchronized(linkLeaseLock) {
            // compareAndSet ensures teardown runs once. Every later call returns false and does
            // nothing.
            val firstDisposal = disposed.compareAndSet(false, true)
            if (firstDisposal) {
                // Set first so that state reports produced while the jobs shut down are ignored.
                setLatestLinkState(LinkStateWithReason(LinkState.REMOVED, reason))
                // The link switch job is stopped before the connection jobs, then all three
                // mutexes are released.
                linkSwitchingJob.dispose()
                lowConnectionJob.dispose()
                mediumConnectionJob.dispose()
                highConnectionJob.dispose()
                lowConnectionMutex.unlockSafely()
                mediumConnectionMutex.unlockSafely()
                highConnectionMutex.unlockSafely()
                // Iterates over a copy, because each lease's dispose action removes its own entry
                // from linkLeases under the reentrant linkLeaseLock.
                linkLeases.values.toList().forEach { it.dispose() }
                // Empties the map even for leases whose dispose did not remove their entry.
                linkLeases.clear()
                // Cancels every remaining monitor. A later dispose of one of their subscriptions
                // just cancels again and removes nothing.
                synchronized(stateMonitorsLock) { stateMonitors.forEach { it.cancel() }; stateMonitors.clear() }
            }
            firstDisposal
        }

    /** Dumps state about this device to the specified writer. */
    override fun dump(writer: PrintWriter) {
        // The registry maps the numeric device type to a readable name.
        writer.println(
            "\tDevice Type: ${DeviceTypeRegistry.deviceTypeToString(metadata.deviceType)}",
        )
        writer.println("\tDevice Name: ${metadata.deviceName}")
        writer.println("\tBLE Address: $deviceBleAddress")
        // A fixed-width divider separating the device header, the link state log and the lease
        // log.
        val divider = "-".repeat(142)
        writer.println("\n$divider\n")
        linkStateLogger.dump(writer)
        writer.println("\n$divider\n")
        leaseLogger.dump(writer)
        writer.flush()
    }

    /**
     * Force-disposes every lease whose targetState equals transportType, using the 0/1/2 tier
     * numbering. For example, dropping 2 with three HIGH leases disposes all three, and the last
     * one's dispose action turns the high flag off.
     */
    override fun forceDropTransport(transportType: Int): Boolean {
        synchronized(linkLeaseLock) {
            if (disposed.get()) {
                ACDCLog.w(TAG, "forceDropTransport: device is disposed, ignoring")
                return false
            }
            // filter copies the matching leases, so disposing them while iterating does not modify
            // the collection being walked.
            val leasesToDrop = linkLeases.values.filter { it.targetState == transportType }
            if (leasesToDrop.isEmpty()) {
                ACDCLog.i(TAG, "forceDropTransport: no leases found for targetState=$transportType")
                // Returns false both when the device is disposed and when no lease matches.
                return false
            }
            ACDCLog.i(
                TAG,
                "forceDropTransport: disposing ${leasesToDrop.size} leases for" +
                    " targetState=$transportType",
            )
            leasesToDrop.forEach { it.dispose() }
            return true
        }
    }

    /**
     * Returns the last accepted state, which is REMOVED once dispose has run.
     */
    override fun getState(): LinkState = latestLinkState.state

    /**
     * Sets up a state monitor with the given link state [linkStateCallback].
     *
     * @param linkStateCallback called when the link state changes.
     */
    override fun monitorState(
        linkStateCallback: (LinkState, ACDCReason) -> Unit,
    ): Subscription {
        // Returns a no-op subscription after dispose, and the callback is never called.
        if (disposed.get()) {
            ACDCLog.w(TAG, "Cannot monitor state, device is disposed")
            return ConcreteSubscription("stateMonitors") {}
        }
        val job =
            synchronized(stateMonitorsLock) {
                // Each monitor is its own coroutine collecting the replaying flow, so its first
                // callback reports the current state immediately. Callbacks run in
                // coroutineScope's context.
                coroutineScope
                    .launch {
                        // collect never completes on a shared flow, so the coroutine runs until it
                        // is cancelled here or by dispose.
                        linkStateFlow.collect { linkStateCallback(it.state, it.reason) }
                    }
                    .apply { stateMonitors.add(this) }
            }

        return ConcreteSubscription(
            domain = "stateMonitors",
            onDispose = {
                synchronized(stateMonitorsLock) {
                    ACDCLog.i(
                        TAG,
                        "Disposing of a device state monitor, since either `dispose()` " +
                            "was called, or it was garbage collected since there is no-longer a " +
                            "strong reference to the monitor",
                    )
                    // Cancelling stops further callbacks. Removing the job keeps dispose from
                    // cancelling it again.
                    job.cancel()
                    stateMonitors.remove(job)
                }
            },
        )
    }

    override fun toString(): String {
        // Includes only the BLE address and metadata; link state and leases appear only in dump.
        return "WiredMetaWearable(bleAddress=$deviceBleAddress, metadata=$metadata)"
    }

    companion object {
        /**
         * Combined with the BLE address to form TAG.
         */
        private const val TAG_PREFIX = "WiredMetaWearable"
    }
}
