/*
 * Bridges the camera of paired Meta wearable glasses into a MultiStream video source, falling back
 * to the phone's rear camera on any failure. connect checks camera permission and then either
 * opens a device session, asks for permission, or starts registration and retries from
 * resumeRegistrationIfNeeded. Once the session reports STARTED, a camera is added and its
 * compressed H.265 frames are pushed into a BufferVideoSource swapped into the stream. Flow
 * collectors on one scope watch session state, stream state and errors, and route any later stop
 * or error through fallback. release is the final call, since it cancels the scope.
 */
package nl.pelbedor.irl

import android.app.Activity
import com.meta.wearable.dat.camera.Camera
import com.meta.wearable.dat.camera.Stream
import com.meta.wearable.dat.camera.addCamera
import com.meta.wearable.dat.camera.types.StreamConfiguration
import com.meta.wearable.dat.camera.types.StreamState
import com.meta.wearable.dat.camera.types.VideoQuality
import com.meta.wearable.dat.core.Wearables
import com.meta.wearable.dat.core.selectors.AutoDeviceSelector
import com.meta.wearable.dat.core.session.DeviceSession
import com.meta.wearable.dat.core.session.DeviceSessionState
import com.meta.wearable.dat.core.types.Permission
import com.meta.wearable.dat.core.types.PermissionStatus
import com.pedro.encoder.input.sources.video.BufferVideoSource
import com.pedro.library.multiple.MultiStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RayBanCameraController(
    private val activity: Activity,
    private val stream: MultiStream,
    private val bitrate: () -> Int,
    private val requestCameraPermission: () -> Unit,
    private val showStatus: (String) -> Unit,
    private val fallbackToRearCamera: (String) -> Unit,
) {
    /**
     * SupervisorJob keeps one failing collector from cancelling the others, and the main
     * dispatcher keeps the mutable fields below on one thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var session: DeviceSession? = null
    private var camera: Camera? = null
    private var glassesStream: Stream? = null
    private var stateJob: Job? = null
    private var sessionJob: Job? = null
    private var videoJob: Job? = null
    private var errorJob: Job? = null
    private var streamStateJob: Job? = null
    private var registrationStartedAt = 0L
    /**
     * Set only while the Meta AI app handles registration, so that resumeRegistrationIfNeeded
     * knows to retry connect.
     */
    private var waitingForRegistration = false

    /**
     * Becomes true only when the glasses stream reports STREAMING, not when the session opens;
     * connect and fallback both read it.
     */
    private var active = false

    init {
        Wearables.initialize(activity)
    }

    fun connect() {
        if (active) {
            showStatus("Ray-Ban-camera is al actief")
            return
        }

        showStatus("Ray-Ban controleren…")

        // Granted starts the session, any other status asks for permission, and a failed check
        // means the app is not registered yet.
        scope.launch {
            Wearables.checkPermissionStatus(Permission.CAMERA)
                .onSuccess { status ->
                    if (status == PermissionStatus.Granted) {
                        waitingForRegistration = false
                        startCamera()
                    } else {
                        waitingForRegistration = false
                        showStatus("Geef StreamCam Live cameratoegang in Meta AI")
                        requestCameraPermission()
                    }
                }
                .onFailure { _, _ ->
                    // Not registered yet: hand off to the Meta AI app and retry on resume
                    waitingForRegistration = true
                    registrationStartedAt = System.currentTimeMillis()
                    showStatus("Koppel StreamCam Live in de Meta AI-app")
                    Wearables.startRegistration(activity)
                }
        }
    }

    /**
     * A resume less than one second after startRegistration is ignored and the wait kept; for
     * example, a resume 400 ms later returns early, while one 5000 ms later clears the flag and
     * reruns connect.
     */
    fun resumeRegistrationIfNeeded() {
        if (!waitingForRegistration) return
        if (System.currentTimeMillis() - registrationStartedAt < 1_000L) return
        waitingForRegistration = false
        connect()
    }

    fun onCameraPermissionResult(status: PermissionStatus) {
        if (status == PermissionStatus.Granted) {
            startCamera()
        } else {
            // The rear-camera callback is called directly rather than through fallback, because no
            // session exists yet and fallback would return early.
            fallbackToRearCamera("Ray-Ban-cameratoegang is niet toegestaan")
        }
    }

    private fun startCamera() {
        // session is assigned before the session starts, so this blocks a second session while the
        // first is still connecting.
        if (active || session != null) return
        showStatus("Verbinden met Ray-Ban…")

        Wearables.createSession(AutoDeviceSelector())
            .onSuccess { newSession ->
                session = newSession
                sessionJob = scope.launch {
                    // first stops collecting after the first STARTED, so the camera is attached
                    // only once per session.
                    newSession.state.first { it == DeviceSessionState.STARTED }
                    attachCamera(newSession)
                }
                stateJob = scope.launch {
                    // A STOPPED seen before any STARTED is ignored; only a drop after a real
                    // connection triggers fallback.
                    var connected = false
                    newSession.state.collect { state ->
                        if (state == DeviceSessionState.STARTED) connected = true
                        if (connected && state == DeviceSessionState.STOPPED) {
                            fallback("Ray-Ban-verbinding verbroken")
                        }
                    }
                }
                newSession.start()
            }
            .onFailure { error, _ -> fallbackToRearCamera("Ray-Ban niet beschikbaar: ${error.description}") }
    }

    private suspend fun attachCamera(current: DeviceSession) {
        current.addCamera(
            StreamConfiguration(
                VideoQuality.MEDIUM,
                24,
                true,
            )
        ).onSuccess { newCamera ->
            camera = newCamera
            glassesStream = newCamera.stream

            // bitrate is read once here, so later bitrate changes do not reach this source.
            val hevcBufferSource = BufferVideoSource(BufferVideoSource.Format.H265, bitrate())

            withContext(Dispatchers.Main) {
                stream.changeVideoSource(hevcBufferSource)
            }

            // Feed the compressed frames from the glasses straight into the encoder source
            videoJob = scope.launch(Dispatchers.Default) {
                newCamera.stream.videoStream.collect { frame ->
                    if (frame.isCompressed) {
                        // duplicate gives the encoder source its own position and limit over the
                        // same bytes, so reading it leaves the frame's buffer untouched;
                        // uncompressed frames are dropped.
                        hevcBufferSource.setBuffer(frame.buffer.duplicate())
                    }
                }
            }
            errorJob = scope.launch {
                newCamera.stream.errorStream.collect { error ->
                    fallback("Ray-Ban-camerafout: ${error.description}")
                }
            }
            streamStateJob = scope.launch {
                // As with the session, STOPPED or CLOSED counts as a failure only after streaming
                // has begun.
                var streaming = false
                newCamera.stream.state.collect { state ->
                    if (state == StreamState.STREAMING) {
                        streaming = true
                        active = true
                        showStatus("● Ray-Ban POV-camera actief")
                    }
                    if (streaming && (state == StreamState.STOPPED || state == StreamState.CLOSED)) {
                        fallback("Ray-Ban-camera gestopt")
                    }
                }
            }

            // The collectors above are already running when the stream starts, so its first states
            // and errors reach them.
            newCamera.stream.start()
                .onFailure { error, _ -> fallback("Ray-Ban-camera kon niet starten: ${error.description}") }
        }.onFailure { error, _ ->
            fallback("Ray-Ban-camera kon niet worden geopend: ${error.description}")
        }
    }

    fun stop() {
        // Collectors are cancelled before the camera and session are stopped, so the STOPPED
        // states those stops cause cannot reach fallback again.
        active = false
        waitingForRegistration = false
        videoJob?.cancel()
        videoJob = null
        errorJob?.cancel()
        errorJob = null
        streamStateJob?.cancel()
        streamStateJob = null
        stateJob?.cancel()
        stateJob = null
        sessionJob?.cancel()
        sessionJob = null

        // runCatching lets the fields below be cleared even if stopping the camera or session
        // throws.
        runCatching { camera?.stop() }
        runCatching { session?.stop() }
        camera = null
        glassesStream = null
        session = null
    }

    private fun fallback(message: String) {
        // After one stop, session is null and active is false, so further errors from the other
        // collectors produce no second rear-camera callback.
        if (session == null && !active) return
        stop()
        fallbackToRearCamera(message)
    }

    fun release() {
        stop()
        // Once the scope is cancelled, later launches from connect do nothing, so the controller
        // cannot be reused.
        scope.cancel()
    }
}
