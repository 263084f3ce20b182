package nl.pelbedor.irl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.pedro.encoder.input.gl.render.filters.ViewFilterRender
import com.pedro.encoder.input.sources.video.Camera2Source
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Collections
import kotlin.math.abs
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The jobs the studio server serves (account key, Studio handoff, viewer filters), driven through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    private val ingest = ServerSocket(0, 20, InetAddress.getByName("127.0.0.1"))
    private val rtmp = "rtmp://127.0.0.1:${ingest.localPort}/app"

    @After fun close() { ingest.close(); Camera2Source.pictureFile = null }

    /** A studio token of user 42 or 7 (base64url JSON before the dot). */
    private fun token(uid: Int) = if (uid == 42) "eyJ1aWQiOjQyfQ.t" else "eyJ1aWQiOjd9.t"

    private fun twitch(key: String, name: String, connected: Boolean = true) = """{"connected":$connected,"key":"$key","name":"$name"}"""

    @Test fun theAccountsTwitchKeyIsInstalledWaitsForTheStreamToStopAndEachUserKeepsTheirToggle() {
        val accounts = mutableMapOf(42 to twitch("live_42_FirstKey01", "Pel Bedor"), 7 to twitch("live_7_DemoKey001", "Demo Kijker"))
        var user = 42
        val server = serve { path, _ ->
            when {
                "studio-stream-account.php" in path -> json("""{"ok":true,"user_id":$user,"twitch":${accounts[user]}}""")
                "studio-handoff.php" in path -> json("""{"ok":true,"protocol":2,"publish_allowed":true}""")
                else -> json("{}").setResponseCode(404)
            }
        }
        configure("studio_token" to token(42), "server_address" to server.url("/"), "multistream_twitch_server" to rtmp)
        val activity = launch().get()
        val row = activity.platforms[0]
        fun installed() = listOf(prefs().getString("stream_key", ""), prefs().getString("multistream_twitch_key", ""),
            prefs().getBoolean("multistream_twitch_enabled", false), row.key.text.toString(), row.enabled.isChecked)
        fun key(value: String, on: Boolean) = listOf(value, value, on, value, on)
        /** Waits until the account answer in flight, or else a new one, has been handled; true if it installed a key. */
        fun answered(): Boolean { var installed: Boolean? = null; activity.accountSync.refresh { installed = it }; idleUntil { installed != null }; return installed!! }
        idleUntil { activity.status.text == "Twitch gekoppeld · Pel Bedor" }
        assertEquals(key("live_42_FirstKey01", true), installed())

        // A new key while live waits for the stream to stop.
        activity.liveButton.performClick()
        idleUntil { activity.status.text == "● LIVE op 1 platform" }
        accounts[42] = twitch("live_42_NextKey002", "Pel Bedor")
        // The next poll, 15 s on, finds it.
        idleUntil(20) { !activity.accountSync.isReady() }
        assertTrue(activity.stream.isStreaming)
        assertEquals(key("live_42_FirstKey01", true), installed())
        activity.liveButton.performClick()
        assertEquals("Twitch gekoppeld · Pel Bedor", activity.status.text)
        assertEquals(key("live_42_NextKey002", true), installed())

        // A malformed key is not installed.
        accounts[42] = twitch("bad key!", "Pel Bedor")
        assertFalse(answered())
        assertEquals(key("live_42_NextKey002", true), installed())
        accounts[42] = twitch("live_42_NextKey002", "Pel Bedor")

        // User 42 turns Twitch off; user 7 gets it on at first setup; each keeps their own toggle.
        fun signIn(uid: Int) { user = uid; activity.tokenField.setText(token(uid)); activity.saveButton.performClick() }
        row.enabled.isChecked = false
        signIn(7)
        idleUntil { activity.status.text == "Twitch gekoppeld · Demo Kijker" }
        assertEquals(key("live_7_DemoKey001", true), installed())
        signIn(42)
        assertEquals(key("live_42_NextKey002", false), installed())
        assertTrue(answered())
        assertEquals(key("live_42_NextKey002", false), installed())
        // A token renewed while an answer is on its way: the account is asked again with the new one.
        activity.accountSync.refresh()
        activity.tokenField.setText(token(42) + "2"); activity.saveButton.performClick()
        assertTrue(answered())

        // A disconnected credential blanks the key and turns Twitch off.
        accounts[7] = twitch("", "Demo Kijker", connected = false)
        signIn(7)
        assertTrue(row.enabled.isChecked)
        idleUntil { activity.status.text == "Twitch is niet gekoppeld aan dit account" }
        assertEquals(key("", false), installed())
        server.shutdown()
    }

    @Test fun theTwitchBroadcastMovesBetweenPhoneAndStudioAndRollsBackWhenTheStudioDoesNotTakeOver() {
        // The handoff server with a scripted FWTV Studio that prepares, releases and takes over at once.
        val studio = "studio4_pc"
        var phone = ""; var phase = "idle"; var transition = 0; var source = ""; var target = ""; var active = ""
        var switchAt = false; var studioLive = false; var takesOver = true; var down = false
        val actions = Collections.synchronizedList(mutableListOf<String>())
        val lock = Any()
        fun idle() { phase = "idle"; source = ""; target = ""; switchAt = false }
        val server = serve { path, form ->
            synchronized(lock) {
                if ("studio-stream-account.php" in path) return@serve json("""{"ok":true,"user_id":42,"twitch":${twitch("live_42_FirstKey01", "Pel Bedor")}}""")
                if (down || "studio-handoff.php" !in path) return@serve MockResponse().setResponseCode(503)
                phone = form["device_id"].orEmpty()
                val action = form["action"].orEmpty().also { if (it != "heartbeat") actions += it }
                when (action) {
                    "claim" -> active = phone
                    "request" -> { phase = "preparing"; transition++; source = form["source_device_id"]!!; target = form["target_device_id"]!!; switchAt = target == studio }
                    "prepared" -> { phase = "released"; switchAt = true; studioLive = false }
                    "release" -> if (takesOver) { idle(); active = studio; studioLive = true } else phase = "rollback"
                    "acquire" -> { idle(); active = phone }
                    "rollback" -> idle()
                }
                val allowed = when (phase) { "idle" -> active == "" || active == phone; "released" -> target == phone; else -> active == phone }
                json("""{"ok":true,"protocol":2,"publish_allowed":$allowed,"devices":[{"device_id":"$studio","device_type":"windows","online":1,"ready":1,
                    "is_live":${if (studioLive) 1 else 0}}],"handoff":{"phase":"$phase","transition_id":"t$transition","source_device_id":"$source",
                    "target_device_id":"$target","active_device_id":"$active","switch_at":${if (switchAt) 1 else null},"deadline_remaining_ms":20000}}""")
            }
        }
        configure("studio_token" to token(42), "server_address" to server.url("/"), "multistream_twitch_server" to rtmp)
        val activity = launch().get()
        val log = statusLog(activity)
        fun switchOffered(label: String) = idleUntil { activity.switchButton.isEnabled && activity.switchButton.text == label }
        idleUntil { phone.startsWith("live4_") && !activity.switchButton.isEnabled }

        // From the live phone to the ready Studio.
        activity.liveButton.performClick()
        idleUntil { activity.status.text.toString() == "● LIVE op 1 platform" }
        switchOffered("⇄  SWITCH")
        activity.switchButton.performClick()
        idleUntil { "Twitch is overgenomen door FWTV Studio" in log }
        assertFalse(activity.stream.isStreaming)
        assertTrue(log.containsAll(listOf("Studio voorbereiden voor Twitch…", "Telefoon vrijgegeven · Studio neemt Twitch over…")))

        // From the live Studio back to the phone.
        switchOffered("⇄  OVERNEMEN")
        activity.switchButton.performClick()
        idleUntil { "LIVE op telefoon · overgenomen van FWTV Studio" in log }
        assertTrue(activity.stream.isStreaming && active == phone)
        assertTrue(log.containsAll(listOf("Telefoon gereed · wacht op FWTV Studio", "Twitch overnemen van FWTV Studio…")))

        // The Studio does not take over: the phone rolls back and streams on.
        takesOver = false
        switchOffered("⇄  SWITCH")
        activity.switchButton.performClick()
        idleUntil { "Studio nam niet over · telefoon hervat" in log }
        assertTrue(activity.stream.isStreaming)
        // A heartbeat answered before the rollback itself sends rollback once more, which changes nothing on the server.
        assertEquals(listOf("claim", "request", "release", "request", "prepared", "acquire", "request", "release", "rollback"), actions.take(9))

        // Heartbeats go unanswered: the publish lease lapses and the phone stops.
        down = true
        idleUntil(15) { activity.status.text.toString() == "Apparaatverbinding verloren · telefoon gestopt om dubbel uitzenden te voorkomen" }
        assertFalse(activity.stream.isStreaming)
        assertEquals("⇄  OFFLINE", activity.switchButton.text)
        server.shutdown()
    }

    @Test fun aViewersFaceFilterSitsOnTheTrackedFaceAndFaceAndScreenFiltersEndAtTheirExpiry() {
        // The face at 240..400 of the 640 px frame is x 480..800 on the 1280x720 layer.
        filmFace()
        var active: String? = null // null: the server can't be reached
        val server = serve { path, _ ->
            if ("live-filters.php" in path && active != null) json("""{"server_time":1000,"active":$active}""") else MockResponse().setResponseCode(503)
        }
        configure("studio_token" to token(42), "server_address" to server.url("/"))
        val activity = launch().get()
        val log = statusLog(activity)
        val layer = activity.stream.getGlInterface().filters.filterIsInstance<ViewFilterRender>().first().view as AccessoryGroup
        fun drawnX(): Float? {
            val frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888).also { layer.draw(Canvas(it)) }
            val xs = (0 until 720 step 8).flatMap { y -> (0 until 1280 step 8).filter { x -> Color.alpha(frame.getPixel(x, y)) > 100 } }
            return if (xs.size < 12) null else xs.average().toFloat()
        }
        // Each filter is looked at while it lasts a minute; one of 3 s then takes its place, so no check races its expiry.
        active = """{"id":1,"item_key":"dog_face","viewer":"Anna","expires_at":1060}"""
        var x: Float? = null
        idleUntil { "Anna activeerde een live filter" in log && drawnX().also { x = it } != null }
        assertTrue("art at $x", abs(x!! - 640f) < 70f)
        active = """{"id":2,"item_key":"dog_face","viewer":"Cas","expires_at":1003}"""
        idleUntil { "Cas activeerde een live filter" in log }
        // From here on the server can't be reached: each filter still ends at its own expiry.
        active = null
        idleUntil { !layer.hasAccessory() }

        active = """{"id":3,"item_key":"screen_neon_aura","viewer":"Bram","expires_at":1060}"""
        idleUntil { activity.screenKey == "screen_neon_aura" }
        assertTrue(activity.stream.getGlInterface().filters.last() is FwtvSignatureFilterRender)
        active = """{"id":4,"item_key":"screen_neon_aura","viewer":"Dirk","expires_at":1003}"""
        idleUntil { "Dirk activeerde een live filter" in log }
        active = null
        idleUntil { activity.screenKey == null }
        assertTrue(activity.stream.getGlInterface().filters.none { it is FwtvSignatureFilterRender })
        assertTrue("Bram activeerde een live filter" in log)
        server.shutdown()
    }
}
