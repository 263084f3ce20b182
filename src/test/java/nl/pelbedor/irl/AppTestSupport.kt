package nl.pelbedor.irl

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import com.pedro.encoder.input.sources.video.Camera2Source
import java.io.File
import java.net.InetAddress
import java.time.Duration
import java.util.Collections
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

internal fun prefs(): SharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences("irl", Context.MODE_PRIVATE)

/** Writes settings before the activity starts (Boolean, Int or String values). */
internal fun configure(vararg entries: Pair<String, Any>) = prefs().edit().apply {
    entries.forEach { (key, value) -> when (value) { is Boolean -> putBoolean(key, value); is Int -> putInt(key, value); else -> putString(key, value.toString()) } }
}.commit()

/** MainActivity with camera and microphone permission, created, started and resumed. */
internal fun launch(): ActivityController<MainActivity> {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** The camera stand-in films a bright oval (the face) at 240..400 x 120..360 of a dark 640x480 room. */
internal fun filmFace() {
    val picture = File.createTempFile("face", ".png")
    Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply {
        Canvas(this).apply { drawColor(Color.rgb(30, 30, 40)); drawOval(240f, 120f, 400f, 360f, Paint().apply { color = Color.WHITE }) }
        picture.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    Camera2Source.pictureFile = picture
}

/** The status line's current text and every text it shows from now on. */
internal fun statusLog(activity: MainActivity): List<String> = Collections.synchronizedList(mutableListOf(activity.status.text.toString())).also { log ->
    activity.status.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable) { log += s.toString() }
    })
}

/** Runs the main looper in 20 ms steps, with real time passing too, until [done]; fails after [seconds] s of looper time. */
internal fun idleUntil(seconds: Int = 10, done: () -> Boolean) {
    repeat(seconds * 50) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached")
}

/** A server on 127.0.0.1 that answers each request from its path and form fields. */
internal fun serve(answer: (String, Map<String, String>) -> MockResponse) = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse = answer(request.path.orEmpty(),
            request.body.readUtf8().split('&').filter { '=' in it }.associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") })
    }
    start(InetAddress.getByName("127.0.0.1"), 0)
}

internal fun json(body: String) = MockResponse().setBody(body)
