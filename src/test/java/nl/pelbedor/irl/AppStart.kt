package nl.pelbedor.irl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.pedro.encoder.input.sources.video.Camera2Source
import java.io.File
import java.net.URI
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Runs the app (not part of the test suite): `mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * -Dapp.server=http://127.0.0.1:8787 -Dapp.token=eyJ1aWQiOjQyfQ.standin`. Optional: -Dapp.seconds=30,
 * -Dapp.rtmp=rtmp://host:port/app (Twitch ingest; default rtmp://<server host>:1935/live), -Dapp.picture=face.png
 * (what the camera films), -Dapp.screen=target/app-screen.png. Prints the status line as it changes, then saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test fun run() {
        val server = System.getProperty("app.server")
        server?.let { configure("server_address" to it, "multistream_twitch_server" to (System.getProperty("app.rtmp") ?: "rtmp://${URI(it).host}:1935/live")) }
        System.getProperty("app.token")?.let { configure("studio_token" to it) }
        Camera2Source.pictureFile = System.getProperty("app.picture")?.let(::File)
        val controller = launch()
        val activity = controller.get()
        var shown = ""
        repeat(System.getProperty("app.seconds", "30").toInt() * 10) { step ->
            if (activity.status.text.toString() != shown) shown = activity.status.text.toString().also { println("[%5.1f s] %s".format(step / 10f, it)) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        val root = activity.window.decorView.rootView
        val file = File(System.getProperty("app.screen", "target/app-screen.png")).absoluteFile.apply { parentFile.mkdirs() }
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).apply {
            root.draw(Canvas(this))
            file.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: $file")
        controller.pause().stop().destroy()
    }
}
