/*
 * Handles the HTTP reply that carries Moko's spoken answer. The audio body is written to a cache
 * file and played with a MediaPlayer on the UI thread. The session number captured at construction
 * is checked against activity.mokoSession before and after the switch to the UI thread, which
 * drops replies from older sessions or ones that arrive while the overlay is off. Playback sends
 * viseme start and stop events to the overlay page. Failures end in activity.doneSpeaking with a
 * status message.
 */
package nl.pelbedor.irl

import android.media.MediaPlayer

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

internal class VoiceCallback(
    private val activity: MainActivity,
    private val session: Int,
    private val text: String,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        activity.doneSpeaking("Stem niet beschikbaar")
    }

    override fun onResponse(call: Call, response: Response) {
        if (session != activity.mokoSession || !activity.overlayEnabled) {
            // Closing releases the connection. A stale reply shows no status message.
            response.close()
            return
        }
        response.use {
            if (!it.isSuccessful) {
                activity.doneSpeaking("Stem niet beschikbaar")
                return
            }
            // A connection that drops while the body is read gives no audio.
            val audio = runCatching { it.body?.bytes() }.getOrNull()
            if (audio == null) {
                activity.doneSpeaking("Stem niet beschikbaar")
                return
            }
            // The file name is fixed, so each answer overwrites the previous one.
            val file = File(activity.cacheDir, "moko-answer.mp3")
            if (runCatching { FileOutputStream(file).use { output -> output.write(audio) } }.isFailure) {
                activity.doneSpeaking("Stem niet beschikbaar")
                return
            }
            activity.runOnUiThread {
                // Checked again because the session or overlay state can change while the file is
                // written and the UI task waits.
                if (session != activity.mokoSession || !activity.overlayEnabled) return@runOnUiThread
                var player: MediaPlayer? = null
                runCatching {
                    // A player left from an earlier answer is released before the new one is
                    // created.
                    activity.mokoPlayer?.release()
                    MediaPlayer().also { player = it }.apply {
                        setDataSource(file.absolutePath)
                        prepare()
                        // duration is only valid after prepare and is in milliseconds, with a
                        // floor of 1500. For example, 800 ms gives 1.5 and 3200 ms gives 3.2.
                        val durationSeconds = duration.coerceAtLeast(1_500) / 1_000f
                        activity.overlayWebView?.evaluateJavascript(
                            "window.dispatchEvent(new CustomEvent('fera-moko-viseme-start',{detail:{text:${JSONObject.quote(text)},duration:$durationSeconds}}))",
                            null,
                        )
                        setOnCompletionListener { player ->
                            activity.overlayWebView?.evaluateJavascript("window.dispatchEvent(new CustomEvent('fera-moko-viseme-stop'))", null)
                            player.release()
                            activity.mokoPlayer = null
                            activity.doneSpeaking("🐵 Houd de knop in voor een nieuwe vraag")
                        }
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener.
                        setOnErrorListener { player, _, _ ->
                            player.release()
                            activity.mokoPlayer = null
                            activity.doneSpeaking("Moko-stem is hersteld · probeer opnieuw")
                            true
                        }
                        start()
                        activity.syncOfflineProgramMeter()
                        // The player is stored only after start succeeds. On failure it is released
                        // and the field is cleared instead.
                        activity.mokoPlayer = this
                    }
                }.onFailure {
                    // player is assigned as soon as the MediaPlayer exists, so a throw in
                    // setDataSource or prepare still reaches this release.
                    player?.release()
                    activity.mokoPlayer = null
                    activity.doneSpeaking("Moko-stem kon niet starten · probeer opnieuw")
                }
            }
        }
    }
}
