/*
 * Drives MainActivity through settings, going live, claim refusal, camera switching and a glasses
 * camera source, using a local HTTP server and local sockets. The server records each request's
 * action form field, and a ServerSocket stands in for the stream ingest, so the tests see which
 * calls the app makes and which connections it opens and closes. Status texts are the main signal
 * of progress, and idleUntil polls for them while the looper and real time advance. The glasses
 * test flips flags on Wearables to choose the answers the app gets about registration and camera
 * permission.
 */
package nl.pelbedor.irl

import android.view.View
import com.meta.wearable.dat.camera.Stream
import com.meta.wearable.dat.camera.types.StreamState
import com.meta.wearable.dat.core.Wearables
import com.meta.wearable.dat.core.types.PermissionStatus
import com.pedro.encoder.input.sources.video.BufferVideoSource
import com.pedro.encoder.input.sources.video.Camera2Source
import com.pedro.encoder.input.video.CameraHelper
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A claim answer that allows publishing, used wherever going live has to succeed.
     */
    private val granted = """{"ok":true,"protocol":2,"publish_allowed":true}"""

    @Test fun startShowsTheScreenAndKeepsTheSettings() {
        // Every request fails, so this test depends only on locally saved settings.
        val server = serve { _, _ -> json("{}").setResponseCode(404) }
        val address = server.url("/").toString().trimEnd('/')
        val first = launch()
        first.get().apply {
            // A fresh start shows the preview, the status line and both buttons, with the settings
            // hidden.
            assertTrue(stream.isOnPreview && status.isShown && liveButton.isShown && overlayButton.isShown && !settings.isShown)
            platforms[0].enabled.isChecked = true
            platforms[0].server!!.setText("rtmp://127.0.0.1:1935/app")
            platforms[0].key.setText("live_twitch_key")
            platforms[1].key.setText("yt-key")
            tokenField.setText("test-token")
            serverField.setText(address)
            bitrateField.setText("2500")
            overlayField.setText("https://overlay.example/a\nhttps://overlay.example/b")
            mokoBox.isChecked = true
            saveButton.performClick()
        }
        // The activity is destroyed and launched again, so the asserts below read values restored
        // from preferences, not the old views.
        first.pause().stop().destroy()
        launch().get().apply {
            assertEquals(listOf(true, "rtmp://127.0.0.1:1935/app", "live_twitch_key"), platforms[0].let { listOf(it.enabled.isChecked, it.server!!.text.toString(), it.key.text.toString()) })
            assertNull(platforms[1].server)
            assertEquals(listOf(false, "yt-key"), listOf(platforms[1].enabled.isChecked, platforms[1].key.text.toString()))
            // The first platform's key is also saved under the plain stream_key preference.
            assertEquals("live_twitch_key", prefs().getString("stream_key", ""))
            assertEquals(listOf("test-token", address, "2500", "https://overlay.example/a\nhttps://overlay.example/b"),
                listOf(tokenField, serverField, bitrateField, overlayField).map { it.text.toString() })
            assertTrue(mokoBox.isChecked && mokoListeningEnabled && mokoButton.visibility == View.VISIBLE)
            // serverUrl keeps the path of a full URL and replaces its origin with the configured
            // server address.
            assertEquals("$address/api/moko-answer.php", serverUrl("https://irl-studio.example/api/moko-answer.php"))
        }
        server.shutdown()
    }

    @Test fun liveStreamsToEveryEnabledPlatformAndStopStopsThemAll() {
        // Synchronized because the mock server dispatches requests on its own thread while the
        // test reads the list.
        val actions = Collections.synchronizedList(mutableListOf<String>())
        val server = serve { _, form -> actions += form["action"].orEmpty(); json(granted) }
        // Port 0 picks a free port; the 5-second accept timeout makes the test fail instead of
        // hanging if the app never connects.
        val ingest = ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")).apply { soTimeout = 5000 }
        val rtmp = "rtmp://127.0.0.1:${ingest.localPort}/app"
        // Both enabled platforms point at the same ingest socket, so two connections are expected.
        configure("studio_token" to "test-token", "server_address" to server.url("/"),
            "multistream_twitch_enabled" to true, "multistream_twitch_server" to rtmp, "multistream_twitch_key" to "tw",
            "multistream_custom_enabled" to true, "multistream_custom_server" to rtmp, "multistream_custom_key" to "own")
        val activity = launch().get()
        activity.liveButton.performClick()
        idleUntil { activity.status.text == "● LIVE op 2 platforms" }
        assertTrue("claim" in actions && activity.stream.isStreaming)
        // One accepted connection per enabled platform.
        val streams = List(2) { ingest.accept() }
        activity.liveButton.performClick()
        idleUntil { "stop" in actions }
        assertFalse(activity.stream.isStreaming)
        // A read of -1 means end of stream: stopping closed each platform's connection.
        streams.forEach { assertEquals(-1, it.getInputStream().read()) }
        server.shutdown(); ingest.close()
    }

    @Test fun aRefusedClaimOrAFailedConnectionStreamsNothing() {
        // The first claim is refused with an error text, which shows up in the status line.
        var answer = """{"ok":false,"error":"Studio is live"}"""
        val actions = Collections.synchronizedList(mutableListOf<String>())
        val server = serve { _, form -> actions += form["action"].orEmpty(); json(answer) }
        // Binding and closing a socket yields a port with nothing listening, so the stream
        // connection is refused.
        val closed = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).apply { close() }
        configure("studio_token" to "test-token", "server_address" to server.url("/"),
            "multistream_custom_enabled" to true, "multistream_custom_server" to "rtmp://127.0.0.1:${closed.localPort}/app", "multistream_custom_key" to "k")
        val activity = launch().get()
        activity.liveButton.performClick()
        idleUntil { activity.status.text == "Studio is live · gebruik Switch als Studio live is" }
        assertFalse(activity.stream.isStreaming)
        // The dispatcher reads answer on each request, so the next claim succeeds and the failure
        // comes from the connection instead.
        answer = granted
        activity.liveButton.performClick()
        idleUntil { activity.status.text.startsWith("Verbinding mislukt · Connection to 127.0.0.1 failed") }
        assertFalse(activity.stream.isStreaming)
        // Even after a failed connection the app sends a stop action to the server.
        idleUntil { "stop" in actions }
        server.shutdown()
    }

    @Test fun switchCameraSwapsFacingAndReattachesFaceTracking() {
        val activity = launch().get()
        val camera = activity.stream.videoSource as Camera2Source
        idleUntil { activity.status.text == "Gezichtstracking verbonden met dezelfde streamcamera" }
        activity.cameraButton.performClick()
        // The camera starts facing back, so the first click turns it to the front and the second
        // back again; face tracking reconnects in between.
        assertEquals(CameraHelper.Facing.FRONT, camera.getCameraFacing())
        assertEquals("Camera wisselen · gezichtsfilter opnieuw verbinden…", activity.status.text)
        idleUntil { activity.status.text == "Gezichtstracking verbonden met dezelfde streamcamera" }
        activity.cameraButton.performClick()
        assertEquals(CameraHelper.Facing.BACK, camera.getCameraFacing())
    }

    @Test fun rayBanGlassesFeedTheStreamAndFallBackToThePhoneCamera() {
        // The glasses are not registered and camera permission will be denied, so the first click
        // can only show the pairing prompt.
        Wearables.registered = false
        Wearables.cameraPermissionAnswer = PermissionStatus.Denied
        configure("bitrate_kbps" to 3000)
        val controller = launch()
        val activity = controller.get()
        activity.rayBanButton.performClick()
        assertEquals("Koppel StreamCam Live in de Meta AI-app", activity.status.text)
        // Both the looper and real time advance by 1.1 s before a pause and resume, after which
        // the permission answer appears in the status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        Thread.sleep(1100)
        controller.pause().resume()
        idleUntil { activity.status.text == "Ray-Ban-cameratoegang is niet toegestaan" }
        // After the refusal, the phone camera stays the video source.
        assertTrue(activity.stream.videoSource is Camera2Source)

        Wearables.cameraPermissionAnswer = PermissionStatus.Granted
        activity.rayBanButton.performClick()
        idleUntil { activity.status.text == "● Ray-Ban POV-camera actief" }
        val glasses = activity.stream.videoSource as BufferVideoSource
        // The saved 3000 kbps becomes a bitrate of 3,000,000 bits per second on the glasses
        // source.
        assertTrue(glasses.isRunning() && glasses.format == BufferVideoSource.Format.H265 && glasses.bitrate == 3_000_000)
        // Stopping the glasses stream from outside makes the app fall back to the phone camera and
        // report it.
        glassesStream(activity).stop()
        idleUntil { activity.status.text == "Ray-Ban-camera gestopt" }
        assertTrue(activity.stream.videoSource is Camera2Source)

        // Back to the phone camera by hand: the glasses stop without a fallback.
        activity.rayBanButton.performClick()
        idleUntil { activity.status.text.toString() == "● Ray-Ban POV-camera actief" }
        val log = statusLog(activity)
        activity.cameraButton.performClick()
        // The log holds only the status from before the click and the camera switch text; no
        // stopped status comes in between.
        assertEquals(listOf("● Ray-Ban POV-camera actief", "Camera wisselen · gezichtsfilter opnieuw verbinden…"), log)

        activity.rayBanButton.performClick()
        idleUntil { activity.stream.videoSource is BufferVideoSource }
        val stream = glassesStream(activity)
        controller.pause().stop().destroy()
        // Destroying the activity stops a running glasses stream.
        assertEquals(StreamState.STOPPED, stream.state.value)
    }

    /**
     * Reads the private glassesStream field of the activity's glasses controller by reflection,
     * since the tests need that Stream to stop it and to check its state.
     */
    private fun glassesStream(activity: MainActivity) =
        RayBanCameraController::class.java.getDeclaredField("glassesStream").apply { isAccessible = true }.get(activity.rayBan) as Stream
}
