/*
 * Overlays a face-tracked accessory on a live stream and drives it from a server poll or a local
 * test toggle. Two main-thread loops start from init: runFaceLoop, every 250 ms, expires timed
 * filters and keeps a YUV frame listener attached to the stream's Camera2Source, and runPollLoop,
 * every second, fetches the active viewer filter and the catalog. Each sampled frame goes through
 * the ML Kit face detector and then the face-mesh detector. updateFaces maps both results into
 * 1280x720 stream coordinates for the AccessoryGroup, which a ViewFilterRender draws into the GL
 * stream. activeId is positive for a viewer filter, negative for a local test and zero for none,
 * and cameraGeneration makes callbacks from before a camera switch drop their results.
 */
package nl.pelbedor.irl

import android.app.Activity
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.RectF
import android.media.Image
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceLandmark
import com.google.mlkit.vision.facemesh.FaceMesh
import com.google.mlkit.vision.facemesh.FaceMeshDetection
import com.google.mlkit.vision.facemesh.FaceMeshDetectorOptions
import com.pedro.encoder.input.gl.render.filters.ViewFilterRender
import com.pedro.encoder.input.sources.video.Camera2Source
import com.pedro.encoder.input.video.Camera2ApiManager
import com.pedro.encoder.input.video.CameraHelper
import com.pedro.library.multiple.MultiStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.hypot
import kotlin.math.max

class LiveAccessoryController(
    private val activity: Activity,
    private val root: FrameLayout,
    private val preview: SurfaceView,
    private val stream: MultiStream,
    private val token: () -> String,
    private val isLive: () -> Boolean,
    private val onScreenFilter: (String?) -> Unit,
    private val status: (String) -> Unit,
    private val onCatalog: (List<LiveFilterItem>) -> Unit = {},
) {
    private val main = Handler(Looper.getMainLooper())
    private val workerThread = HandlerThread("fwtv-face-tracker").also { it.start() }
    private val worker = Handler(workerThread.looper)
    // The poll loop reschedules every second whatever happens, so with these timeouts several
    // requests can be in flight while the server is slow.
    private val http = OkHttpClient.Builder()
        .connectTimeout(6, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .build()
    private val detector = FaceMeshDetection.getClient(FaceMeshDetectorOptions.Builder().build())
    // Accurate mode with a small minimum face size lets faces far from the camera be found, and
    // tracking supplies the trackingId used as each face's identity.
    private val distantDetector = FaceDetection.getClient(FaceDetectorOptions.Builder()
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
        .setMinFaceSize(0.035f)
        .enableTracking()
        .build())
    private val layer = AccessoryGroup(activity)
    // A scale of 100 at position 0,0 makes the view cover the whole stream frame.
    private val render = ViewFilterRender().apply {
        setView(layer)
        setScale(100f, 100f)
        setPosition(0f, 0f)
        setTargetFps(30)
    }
    private var enabled = true
    private var closed = false
    // Written on the camera callback thread and cleared in ML Kit listeners, so only one frame is
    // analysed at a time.
    @Volatile private var detecting = false
    private var lastAnalyzedAt = 0L
    @Volatile private var cameraFramesAttached = false
    // Every listener and retry captures this value and ignores its work once a camera switch has
    // raised it.
    @Volatile private var cameraGeneration = 0
    @Volatile private var lastCameraFrameAt = 0L
    // Positive for a server filter id, negative for a local test, zero when nothing is shown.
    private var activeId = 0L
    // Local wall-clock deadline in milliseconds; 0 means no expiry, which is the case for a test
    // filter.
    private var activeUntil = 0L
    private var manualKey: String? = null
    private var lockedFaceCenter: PointF? = null
    private var misses = 0

    init {
        // Measured and laid out off-screen at 1280x720 so that its bounds match the coordinates
        // updateFaces produces, even though the view is added below with 1x1 layout params.
        layer.measure(
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY)
        )
        layer.layout(0, 0, 1280, 720)
        // Index 0 places it beneath the other children of root.
        root.addView(layer, 0, FrameLayout.LayoutParams(1, 1, Gravity.TOP or Gravity.END))
        stream.getGlInterface().addFilter(render)
        // Posting defers both loops until the constructor has finished.
        main.post { runFaceLoop(); runPollLoop() }
    }

    // Turning off clears both test and viewer filters. Turning on only sets the flag: the next
    // face tick reattaches frames, and a still-active viewer filter comes back on the next poll
    // because its id no longer equals activeId, which is now 0.
    fun toggle(): Boolean {
        enabled = !enabled
        if (!enabled) {
            manualKey = null
            activeId = 0L
            activeUntil = 0L
            layer.setAccessory(null, null)
            onScreenFilter(null)
        }
        return enabled
    }

    fun isEnabled(): Boolean = enabled

    // Stale listener callbacks and pending retries from an earlier switch see the changed
    // generation and do nothing.
    fun onCameraSwitched() {
        cameraGeneration++
        val generation = cameraGeneration
        detecting = false
        cameraFramesAttached = false
        lastCameraFrameAt = 0L
        lockedFaceCenter = null
        layer.clearTracking()
        // The listener belongs to the previous camera session, so it is detached before new frames
        // can arrive.
        runCatching { (stream.videoSource as? Camera2Source)?.removeImageListener() }
        status("Camera wisselen · gezichtsfilter opnieuw verbinden…")
        // Retry attaching the frame listener a few times while the switched
        // camera settles, as long as no recent frames have arrived.
        listOf(500L, 1100L, 2100L, 3600L).forEach { delay ->
            main.postDelayed({
                // A later switch, close or toggle off makes this retry a no-op.
                if (!closed && enabled && generation == cameraGeneration) {
                    // Quiet means no frame yet, or the last one is older than 900 ms. For example,
                    // a retry at 2100 ms after the last frame arrived at 1000 ms is 1100 ms late,
                    // so the listener is reattached.
                    val quiet = lastCameraFrameAt == 0L ||
                        System.currentTimeMillis() - lastCameraFrameAt > 900L
                    if (!cameraFramesAttached || quiet) {
                        runCatching { (stream.videoSource as? Camera2Source)?.removeImageListener() }
                        cameraFramesAttached = false
                        detecting = false
                        ensureCameraFrames()
                    }
                }
            }, delay)
        }
    }

    /** Toggles a local test filter for the broadcaster. */
    fun test(key: String): Boolean {
        // Enabling is deferred until the key is known, but the viewer-filter check below runs
        // after enabled is already set.
        if (!LiveFilterCatalog.supported(key)) {
            status("Dit filter staat niet in het shopaanbod")
            return false
        }
        enabled = true
        // A viewer filter outranks a local test, so nothing changes while one is shown.
        if (activeId > 0L) {
            status("Een kijkerfilter is nu actief · wacht tot deze klaar is")
            return false
        }
        // Pressing the key of the running test turns it off.
        if (activeId < 0L && manualKey == key) {
            manualKey = null
            activeId = 0L
            activeUntil = 0L
            layer.setAccessory(null, null)
            status("Testfilter uitgezet")
            return false
        }
        manualKey = key
        // A negative id marks a local test. A null server command leaves it alone because only
        // positive ids are cleared there, while any new viewer id replaces it.
        activeId = -System.nanoTime()
        activeUntil = 0L
        layer.setAccessory(key, "Test door StudioNova")
        status("Testfilter actief · druk dezelfde filter opnieuw om uit te zetten")
        return true
    }

    private fun runFaceLoop() {
        if (closed) return
        // Only viewer filters have a deadline, so a running test is never expired here.
        if (activeUntil > 0L && System.currentTimeMillis() >= activeUntil) {
            activeId = 0L; activeUntil = 0L; layer.setAccessory(null, null); onScreenFilter(null)
        }
        if (enabled) {
            val now = System.currentTimeMillis()
            // While a mask is visible, drop the frame listener if frames have
            // stopped so that it gets attached again.
            if (cameraFramesAttached && layer.hasAccessory() && lastCameraFrameAt > 0L && now - lastCameraFrameAt > 2200L) {
                cameraFramesAttached = false
                detecting = false
                runCatching { (stream.videoSource as? Camera2Source)?.removeImageListener() }
            }
            // Does nothing while a listener is attached, so the reattach happens only after a
            // stall or a switch.
            ensureCameraFrames()
        }
        main.postDelayed({ runFaceLoop() }, 250L)
    }

    /**
     * Attaches a frame listener to the stream camera that feeds face detection,
     * unless one is already attached.
     */
    private fun ensureCameraFrames() {
        if (cameraFramesAttached || closed) return
        val source = stream.videoSource as? Camera2Source ?: return
        // A stopped source is retried on the next 250 ms tick.
        if (!source.isRunning()) return
        cameraFramesAttached = true
        // Stamping the attach time gives the stall check a baseline before the first frame
        // arrives.
        lastCameraFrameAt = System.currentTimeMillis()
        runCatching {
            val generation = cameraGeneration
            source.addImageListener(ImageFormat.YUV_420_888, 2, false, object : Camera2ApiManager.ImageCallback {
                override fun onImageAvailable(image: Image) {
                    val now = System.currentTimeMillis()
                    lastCameraFrameAt = now
                    // A frame is analysed only while an accessory is visible, no analysis is
                    // running and 110 ms have passed, which is at most about nine analyses per
                    // second. Every skipped frame is closed at once so the camera can reuse its
                    // buffer.
                    if (closed || generation != cameraGeneration || !enabled || !layer.hasAccessory() ||
                        detecting || now - lastAnalyzedAt < 110L
                    ) {
                        image.close()
                        return
                    }
                    detecting = true
                    lastAnalyzedAt = now
                    val sourceWidth = image.width
                    // The size is captured before detection because the image is closed once the
                    // mesh pass completes.
                    val sourceHeight = image.height
                    // Never leak this camera's image or leave the next frame
                    // blocked behind the detection flag.
                    runCatching {
                        // Rotation 0 keeps every result in the raw camera image's orientation,
                        // which updateFaces scales directly.
                        val input = InputImage.fromMediaImage(image, 0)
                        distantDetector.process(input)
                            .addOnSuccessListener { faces ->
                                if (closed || generation != cameraGeneration) {
                                    detecting = false
                                    image.close()
                                    return@addOnSuccessListener
                                }
                                // The same InputImage is reused, so the image stays open until
                                // this task completes.
                                detector.process(input)
                                    .addOnSuccessListener { meshes ->
                                        if (generation != cameraGeneration || closed) return@addOnSuccessListener
                                        updateFaces(faces, meshes, sourceWidth, sourceHeight)
                                    }
                                    .addOnFailureListener {
                                        if (generation != cameraGeneration || closed) return@addOnFailureListener
                                        // If the mesh pass fails, the faces are still shown using
                                        // detector landmarks only.
                                        updateFaces(faces, emptyList(), sourceWidth, sourceHeight)
                                    }
                                    .addOnCompleteListener {
                                        detecting = false
                                        image.close()
                                    }
                            }
                            .addOnFailureListener { detecting = false; image.close() }
                    }.onFailure {
                        detecting = false
                        image.close()
                    }
                }
            })
            status("Gezichtstracking verbonden met dezelfde streamcamera")
        }.onFailure {
            // Resetting the flag lets the next face tick try again.
            cameraFramesAttached = false
            lastCameraFrameAt = 0L
            status("Gezichtstracking opnieuw verbinden…")
        }
    }

    // Turns detector faces and meshes into TrackedAccessoryFace values and hands them to the layer
    // on the main thread.
    private fun updateFaces(faces: List<Face>, meshes: List<FaceMesh>, sourceWidth: Int, sourceHeight: Int) {
        // For a 1920x1080 frame both scales are 0.667, mapping onto 1280x720.
        val xScale = 1280f / sourceWidth
        val yScale = 720f / sourceHeight
        // A front camera is mirrored, so x coordinates are flipped after scaling.
        val mirror = (stream.videoSource as? Camera2Source)?.getCameraFacing() == CameraHelper.Facing.FRONT

        // The five largest faces, mapped into 1280x720 stream coordinates.
        val tracked = faces
            .sortedByDescending { it.boundingBox.width() * it.boundingBox.height() }
            .take(5)
            .map { face ->
                val box = face.boundingBox
                // Mirroring swaps the edges, hence min and max. For a box from 100 to 300 with
                // scale 0.667, the flipped edges are about 1213 and 1080, giving left 1080 and
                // right 1213.
                val rect = RectF(
                    minOf(
                        mirroredX(mirror, xScale, box.left.toFloat()),
                        mirroredX(mirror, xScale, box.right.toFloat())
                    ),
                    box.top * yScale,
                    maxOf(
                        mirroredX(mirror, xScale, box.left.toFloat()),
                        mirroredX(mirror, xScale, box.right.toFloat())
                    ),
                    box.bottom * yScale
                )
                // The closest mesh, if its centre lies near enough to this face.
                val mesh = meshes.minByOrNull {
                    hypot(
                        (it.boundingBox.exactCenterX() - box.exactCenterX()).toDouble(),
                        (it.boundingBox.exactCenterY() - box.exactCenterY()).toDouble()
                    )
                }?.takeIf {
                    // The mesh centre must lie within 0.45 of the face box's longer side in source
                    // pixels; for a 200x240 box that is 108 px.
                    hypot(
                        (it.boundingBox.exactCenterX() - box.exactCenterX()).toDouble(),
                        (it.boundingBox.exactCenterY() - box.exactCenterY()).toDouble()
                    ) < maxOf(box.width(), box.height()) * 0.45
                }
                fun landmarkPoint(index: Int): PointF? {
                    val landmark = face.getLandmark(index) ?: return null
                    val position = landmark.position ?: return null
                    return PointF(mirroredX(mirror, xScale, position.x), position.y * yScale)
                }
                fun meshPoint(index: Int): PointF? {
                    // Each lookup is a linear search of the mesh points by index.
                    val point = mesh?.allPoints?.firstOrNull { it.index == index } ?: return null
                    val position = point.position ?: return null
                    return PointF(mirroredX(mirror, xScale, position.x), position.y * yScale)
                }
                fun pose3D(index: Int): FrozenPoint? {
                    val point = mesh?.allPoints?.firstOrNull { it.index == index } ?: return null
                    val position = point.position ?: return null
                    // Depth is scaled with the x factor but is not mirrored.
                    return FrozenPoint(mirroredX(mirror, xScale, position.x), position.y * yScale, position.z * xScale)
                }
                fun mid(a: PointF?, b: PointF?) = if (a != null && b != null) PointF((a.x + b.x) / 2f, (a.y + b.y) / 2f) else null
                // Each eye is the average of two mesh points, or the detector landmark when either
                // point is missing.
                val leftEye = mid(meshPoint(33), meshPoint(133)) ?: landmarkPoint(FaceLandmark.LEFT_EYE)
                val rightEye = mid(meshPoint(362), meshPoint(263)) ?: landmarkPoint(FaceLandmark.RIGHT_EYE)
                val mouthLeft = meshPoint(61) ?: landmarkPoint(FaceLandmark.MOUTH_LEFT)
                val mouthRight = meshPoint(291) ?: landmarkPoint(FaceLandmark.MOUTH_RIGHT)
                // Without mesh point 13, the midpoint of the mouth corners is used.
                val mouthTop = meshPoint(13) ?: mid(mouthLeft, mouthRight)
                val mouthBottom = meshPoint(14) ?: landmarkPoint(FaceLandmark.MOUTH_BOTTOM)
                val nose = meshPoint(1) ?: landmarkPoint(FaceLandmark.NOSE_BASE)
                // Roll is negated for a mirrored image so that the tilt matches the flipped
                // picture.
                val roll = if (mirror) -face.headEulerAngleZ else face.headEulerAngleZ
                // The mesh pose needs all four points, or it falls back to the box-based pose.
                val pose = run {
                    val a = pose3D(234)
                    val b = pose3D(454)
                    val c = pose3D(10)
                    val d = pose3D(152)
                    if (a == null || b == null || c == null || d == null) null else
                        FrozenFacePose.from(a, b, c, d)
                } ?: run {
                    // Without mesh points, derive the pose from the box and head angles.
                    val yaw = if (mirror) -face.headEulerAngleY else face.headEulerAngleY
                    FrozenFacePose.fromBox(rect.centerX(), rect.centerY(), rect.width(), rect.height(), roll, yaw, face.headEulerAngleX)
                }
                TrackedAccessoryFace(
                    face.trackingId ?: ((rect.centerX() / 80).toInt() + 10000),
                    rect,
                    roll = roll,
                    leftEye = leftEye,
                    rightEye = rightEye,
                    mouthLeft = mouthLeft,
                    mouthRight = mouthRight,
                    mouthTop = mouthTop,
                    mouthBottom = mouthBottom,
                    nose = nose,
                    forehead = meshPoint(10) ?: pose?.let { PointF(it.x, it.y) },
                    chin = meshPoint(152) ?: PointF(rect.centerX(), rect.bottom),
                    jawA = meshPoint(234) ?: PointF(rect.left, rect.centerY()),
                    jawB = meshPoint(454) ?: PointF(rect.right, rect.centerY()),
                    pose = pose
                )
            }
        // Faces are handed over only on the main thread and only while the controller is open.
        main.post { if (!closed) layer.setFaces(tracked) }
    }

    private fun runPollLoop() {
        if (closed) return
        val token = token()
        // Without a token no request is sent, but the loop keeps running.
        if (token.isNotBlank()) {
            val request = Request.Builder()
                .url(serverUrl("https://api.example/api/live-filters.php?action=app_poll&client=android&capabilities=frozen_kerstbaas_v1,face_models_3d_v1,shop_catalog_v1&live=${if (isLive()) "1" else "0"}&enabled=${if (enabled) "1" else "0"}"))
                .header("X-IRL-Token", token)
                .get()
                .build()
            http.newCall(request).enqueue(object : Callback {
                // A failed poll is ignored; the next tick polls again.
                override fun onFailure(call: Call, e: IOException) = Unit
                override fun onResponse(call: Call, response: Response) {
                    response.use {
                        if (!response.isSuccessful) return
                        // A body that is not JSON is dropped.
                        val body = runCatching { JSONObject(response.body?.string().orEmpty()) }.getOrNull() ?: return
                        val active = body.optJSONObject("active")
                        val catalog = LiveFilterCatalog.parse(body.optJSONArray("items"))
                        // Parsing runs on the OkHttp thread, but state changes are posted to the
                        // main thread, where the other fields are used.
                        main.post {
                            if (closed) return@post
                            catalog?.let(onCatalog)
                            applyServerCommand(active, body.optLong("server_time"))
                        }
                    }
                }
            })
        }
        // Scheduled at a fixed one-second interval whether or not the request has finished.
        main.postDelayed({ runPollLoop() }, 1_000L)
    }

    private fun applyServerCommand(active: JSONObject?, serverNow: Long) {
        if (!enabled) return
        // Clears only a viewer filter; a local test survives an empty command.
        if (active == null) {
            if (activeId > 0L) { activeId = 0L; activeUntil = 0L; layer.setAccessory(null, null); onScreenFilter(null) }
            return
        }
        val id = active.optLong("id")
        // The expiry is converted through server_time, which avoids device clock skew. With
        // expires_at 1000 and server_time 970, the filter ends 30 000 ms from now, while a past
        // expiry becomes now and is cleared below.
        val expiresLocal = System.currentTimeMillis() + max(0L, active.optLong("expires_at") - serverNow) * 1000L
        // A repeated id only reaches the expiry check; its deadline is not updated.
        if (id != activeId) {
            manualKey = null
            activeId = id
            activeUntil = expiresLocal
            val key = active.optString("item_key")
            // An unknown key clears everything rather than showing a filter that cannot be drawn.
            if (!LiveFilterCatalog.supported(key)) {
                activeId = 0L
                layer.setAccessory(null, null)
                onScreenFilter(null)
                return
            }
            // Keys with the screen_ prefix go to the screen filter callback instead of the face
            // layer.
            if (key.startsWith("screen_")) {
                layer.setAccessory(null, null)
                onScreenFilter(key)
            } else {
                onScreenFilter(null)
                layer.setAccessory(key, active.optString("viewer"))
            }
            status("${active.optString("viewer")} activeerde een live filter")
        }
        if (System.currentTimeMillis() >= expiresLocal) {
            activeId = 0L
            activeUntil = 0L
            layer.setAccessory(null, null)
            onScreenFilter(null)
        }
    }

    // Safe to call twice: the flag is set first, so callbacks still running drop their results.
    fun close() {
        if (closed) return
        closed = true
        // Removes the pending ticks of both loops together with any queued camera retries.
        main.removeCallbacksAndMessages(null)
        // Cancels polls that are queued or in flight.
        http.dispatcher.cancelAll()
        runCatching { (stream.videoSource as? Camera2Source)?.removeImageListener() }
        detector.close()
        distantDetector.close()
        runCatching { stream.getGlInterface().removeFilter(render) }
        runCatching { (layer.parent as? FrameLayout)?.removeView(layer) }
        workerThread.quitSafely()
    }

    // Flips across the 1280 px stream width after scaling: x 300 with scale 0.667 gives 200, which
    // becomes 1080.
    private fun mirroredX(mirror: Boolean, scale: Float, x: Float): Float =
        if (mirror) 1280f - x * scale else x * scale
}
