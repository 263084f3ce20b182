package nl.pelbedor.irl

import android.os.Bundle
import android.os.SystemClock
import android.speech.SpeechRecognizer
import android.view.MotionEvent
import com.pedro.encoder.input.gl.render.filters.ViewFilterRender
import java.util.Collections
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSpeechRecognizer

@RunWith(RobolectricTestRunner::class)
class OverlayMokoTest {
    private val urls = listOf("https://overlay.example/a", "https://overlay.example/b")

    @Test fun theOverlayButtonDrawsEveryOverlayPageIntoTheStreamAndRemovesThem() {
        configure("overlay_urls" to urls.joinToString("\n"))
        val activity = launch().get()
        activity.overlayButton.performClick()
        val pages = activity.stream.getGlInterface().filters.filterIsInstance<ViewFilterRender>().mapNotNull { it.view as? OverlayWebView }
        assertEquals(urls, pages.map { shadowOf(it).lastLoadedUrl })
        assertEquals(pages[0], activity.overlayWebView)
        pages.forEach { assertTrue(it.settings.javaScriptEnabled && shadowOf(it).webViewClient is OverlayWebViewClient && it.parent != null) }
        shadowOf(pages[0]).webViewClient.onPageFinished(pages[0], urls[0])
        assertEquals("▣  OVERLAY AAN", activity.overlayButton.text)
        val bridge = shadowOf(pages[0]).getJavascriptInterface("FWTVNative") as MainActivity.ProgramAudio
        bridge.audioState(true)
        idleUntil { activity.meter.text == "🔊  Programma-audio speelt" }
        bridge.audioState(false)
        idleUntil { activity.meter.text == "🔈  Geen programma-audio" }

        activity.overlayButton.performClick()
        assertEquals("▢  OVERLAY UIT", activity.overlayButton.text)
        assertNull(activity.overlayWebView)
        assertTrue(pages.all { it.parent == null && shadowOf(it).wasDestroyCalled() })
        assertTrue(activity.stream.getGlInterface().filters.none { (it as? ViewFilterRender)?.view is OverlayWebView })
    }

    @Test fun mokoAnswersAHeldQuestionWithSpeechOnTheOverlay() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        val forms = Collections.synchronizedList(mutableListOf<Map<String, String>>())
        val server = serve { path, form ->
            forms += form
            if ("moko-answer.php" in path) json("""{"ok":true,"answer":"Bananen!"}""") else MockResponse().setBody(Buffer().write(ByteArray(64)))
        }
        val activity = startMoko(server.url("/").toString())
        hold(activity, "Wat eet Moko?")
        idleUntil { activity.mokoPlayer != null }
        assertEquals(listOf(mapOf("question" to "Wat eet Moko?"), mapOf("text" to "Bananen!")), forms)
        val page = shadowOf(activity.overlayWebView)
        assertEquals("window.dispatchEvent(new CustomEvent('fera-moko-viseme-start',{detail:{text:\"Bananen!\",duration:2.0}}))", page.lastEvaluatedJavascript)
        idleUntil { activity.meter.text == "🔊  Programma-audio speelt" }
        shadowOf(activity.mokoPlayer).invokeCompletionListener()
        assertEquals("window.dispatchEvent(new CustomEvent('fera-moko-viseme-stop'))", page.lastEvaluatedJavascript)
        assertEquals("🐵 Houd de knop in voor een nieuwe vraag", activity.status.text)
        idleUntil { activity.meter.text == "🔈  Geen programma-audio" }
        server.shutdown()
    }

    @Test fun noSpeechAFailedRequestOrAPlayerErrorEndTheTurnWithTheirMessage() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        var failing = true
        var dropping = false
        val server = serve { path, _ ->
            if (failing) MockResponse().setResponseCode(500)
            else if ("moko-answer.php" in path) json("""{"ok":true,"answer":"Hoi"}""")
            else MockResponse().setBody("mp3").apply { if (dropping) socketPolicy = SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY }
        }
        val activity = startMoko(server.url("/").toString())
        press(activity)
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        idleUntil { activity.status.text == "Moko hoorde geen vraag · probeer opnieuw" }
        hold(activity, "Hallo?")
        idleUntil { activity.status.text == "Moko had geen antwoord" }
        failing = false
        hold(activity, "Hallo?")
        idleUntil { activity.mokoPlayer != null }
        shadowOf(activity.mokoPlayer).invokeErrorListener(1, 0)
        assertEquals("Moko-stem is hersteld · probeer opnieuw", activity.status.text)
        assertNull(activity.mokoPlayer)
        // The connection drops while the voice is read.
        dropping = true
        hold(activity, "Hallo?")
        idleUntil { activity.status.text == "Stem niet beschikbaar" }
        server.shutdown()
    }

    private fun startMoko(server: String): MainActivity {
        configure("server_address" to server, "overlay_urls" to urls[0], "moko_enabled" to true)
        val activity = launch().get()
        press(activity)
        assertEquals("Zet eerst de overlay aan voor Moko", activity.status.text)
        activity.overlayButton.performClick()
        return activity
    }

    private fun press(activity: MainActivity) {
        activity.mokoButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    }

    /** Holds the Moko button, says [question] and lets go. */
    private fun hold(activity: MainActivity, question: String) {
        press(activity)
        assertEquals("🐵 Moko luistert…", activity.status.text)
        activity.mokoButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
            .triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(question)) })
    }
}
