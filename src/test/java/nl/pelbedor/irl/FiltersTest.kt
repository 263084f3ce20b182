/*
 * Launches MainActivity under Robolectric and checks the filter layers on the stream's GL
 * pipeline. The face accessories are drawn by the AccessoryGroup held in the first
 * ViewFilterRender. Screen filters are added to the filter list as their own render classes. One
 * test renders that layer and finds where each accessory's colour lands relative to a filmed face,
 * one uses the filter list built from a local server's answer, and one polls the server for a
 * single active viewer filter that replaces the previous one.
 */
package nl.pelbedor.irl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.pedro.encoder.input.gl.render.filters.AnalogTVFilterRender
import com.pedro.encoder.input.gl.render.filters.SaturationFilterRender
import com.pedro.encoder.input.gl.render.filters.ViewFilterRender
import com.pedro.encoder.input.sources.video.Camera2Source
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class FiltersTest {
    /**
     * pictureFile is static on Camera2Source, so clearing it after each test keeps the filmed face
     * out of later tests.
     */
    @After fun noPicture() { Camera2Source.pictureFile = null }

    @Test fun faceFiltersDrawTheirArtOnTheFace() {
        // The face is at 240..400 x 120..360 of the 640x480 frames.
        filmFace()
        val activity = launch().get()
        // The layer is 1280x720 while the camera frame is 640x480, so x scales by 2 and y by 1.5;
        // that is how the face's 240..400 becomes 480..800.
        val layer = activity.stream.getGlInterface().filters.filterIsInstance<ViewFilterRender>().first().view as AccessoryGroup
        // On the 1280x720 layer the face is x 480..800, y 180..540.
        fun artAt(rgb: Int): Pair<Float, Float>? {
            // A fresh bitmap is drawn on each call, so the result reflects the layer's current
            // state after the looper has run.
            val frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888).also { layer.draw(Canvas(it)) }
            // Every fourth pixel in both directions is sampled, giving 320 x 180 = 57,600 points
            // per frame.
            val hits = (0 until 720 step 4).flatMap { y -> (0 until 1280 step 4).map { x -> x to y } }.filter { (x, y) ->
                val c = frame.getPixel(x, y)
                // A pixel counts when it is mostly opaque and the sum of its three channel
                // differences from the target colour is below 40.
                Color.alpha(c) > 100 && abs(Color.red(c) - Color.red(rgb)) + abs(Color.green(c) - Color.green(rgb)) + abs(Color.blue(c) - Color.blue(rgb)) < 40
            }
            // Fewer than 12 hits counts as not yet drawn (null); otherwise the result is the
            // average position of the hits.
            return if (hits.size < 12) null else hits.sumOf { it.first }.toFloat() / hits.size to hits.sumOf { it.second }.toFloat() / hits.size
        }
        // Eyes at y 317, nose 396, mouth 450..475: glasses and goggles on the eyes, hair, crown, ears and hat above, beard and tongue below.
        mapOf(
            "luxury_glasses" to listOf(Color.rgb(212, 175, 55) to 316f),
            "rainbow_rasta" to listOf(Color.rgb(40, 170, 70) to 342f),
            "moko_banana_crown" to listOf(Color.rgb(255, 215, 0) to 183f),
            "dog_face" to listOf(Color.rgb(140, 90, 50) to 175f, Color.rgb(25, 25, 25) to 400f, Color.rgb(240, 110, 140) to 486f),
            "frozen_kerstbaas" to listOf(Color.rgb(150, 215, 255) to 193f, Color.rgb(240, 248, 255) to 445f),
            "ski_goggles_3d" to listOf(Color.rgb(245, 135, 24) to 312f),
        ).forEach { (key, art) ->
            assertTrue(activity.accessories.test(key))
            art.forEach { (rgb, y) ->
                var at: Pair<Float, Float>? = null
                // The art may appear only after the looper has run, so the test polls until the
                // colour is found and keeps its position.
                idleUntil { artAt(rgb).also { at = it } != null }
                // The art must be centred on the face (x 640, the middle of 480..800) within 70 px
                // and lie within 30 px of its expected height.
                assertTrue("$key at $at", abs(at!!.first - 640f) < 70f && abs(at!!.second - y) < 30f)
            }
        }
    }

    @Test fun theFilterListTestsFaceFiltersAndTogglesScreenFilters() {
        // The list answer has a face filter with a name, a screen filter without one and a key the
        // app does not know; all other paths return 404.
        val server = serve { path, _ ->
            if ("live-filters.php" in path) json("""{"items":[{"key":"dog_face","name":"Hond"},{"key":"screen_retro_tv"},{"key":"unknown"}]}""")
            else json("{}").setResponseCode(404)
        }
        configure("studio_token" to "test-token", "server_address" to server.url("/"))
        val activity = launch().get()
        val list = activity.filterList
        // Four rows means the unknown key was left out and a header was added for each group.
        idleUntil { list.adapter.count == 4 }
        // The face filter shows the server's name, while the unnamed screen filter shows a title
        // the app supplies.
        assertEquals(listOf("GEZICHTSFILTERS · TEST", "Hond", "SCHERMFILTERS", "Retro TV"), List(4) { list.adapter.getItem(it) })
        // Header rows are disabled, so clicking them does nothing.
        assertFalse(list.adapter.isEnabled(0) || list.adapter.isEnabled(2))
        val layer = activity.stream.getGlInterface().filters.filterIsInstance<ViewFilterRender>().first().view as AccessoryGroup
        list.performItemClick(null, 1, 1)
        assertTrue(layer.hasAccessory())
        // A second click on the same face row turns the accessory off again.
        list.performItemClick(null, 1, 1)
        assertEquals("Testfilter uitgezet", activity.status.text)
        assertFalse(layer.hasAccessory())
        list.performItemClick(null, 3, 3)
        assertEquals("screen_retro_tv", activity.screenKey)
        // Screen rows toggle in the same way: a second click clears screenKey.
        list.performItemClick(null, 3, 3)
        assertEquals(null, activity.screenKey)
        assertFalse(activity.accessories.test("unknown"))
        assertEquals("Dit filter staat niet in het shopaanbod", activity.status.text)

        list.performItemClick(null, 1, 1)
        list.performItemClick(null, 3, 3)
        // With a face and a screen filter both on, the filters button clears both, removes the
        // screen renderer from the pipeline and relabels itself.
        activity.filtersButton.performClick()
        assertFalse(layer.hasAccessory())
        assertEquals(null, activity.screenKey)
        assertTrue(activity.stream.getGlInterface().filters.none { it is AnalogTVFilterRender })
        assertEquals("✨  FILTERS UIT", activity.filtersButton.text)
        server.shutdown()
    }

    @Test fun aViewersScreenFilterGoesOnTheStreamOneAtATime() {
        // The active field is spliced into the JSON as raw text; the dispatcher closure reads this
        // variable on each request, so changing it changes the next answer.
        var active = "null"
        val server = serve { path, _ ->
            if ("live-filters.php" in path) json("""{"server_time":1000,"active":$active}""") else json("{}").setResponseCode(404)
        }
        configure("studio_token" to "test-token", "server_address" to server.url("/"))
        val activity = launch().get()
        val filters = activity.stream.getGlInterface()
        // Filter count before any viewer filter, used to check that at most one is added.
        val base = filters.filters.size
        listOf("screen_fera_echo", "screen_neon_aura", "screen_spirit_body", "screen_comic_live", "screen_live_color", "screen_retro_tv")
            .forEachIndexed { index, key ->
                active = """{"id":${index + 1},"item_key":"$key","viewer":"Anna","expires_at":1060}"""
                idleUntil { activity.screenKey == key }
                val render = filters.filters.last()
                // After each switch there is still exactly one extra renderer, so the new filter
                // replaced the previous one instead of stacking.
                assertEquals(base + 1, filters.filters.size)
                // Two keys map to library renderers and the other four share
                // FwtvSignatureFilterRender.
                assertEquals(when (key) { "screen_live_color" -> SaturationFilterRender::class; "screen_retro_tv" -> AnalogTVFilterRender::class
                    else -> FwtvSignatureFilterRender::class }, render::class)
            }
        assertEquals("Anna activeerde een live filter", activity.status.text)
        active = "null"
        // Once the server reports no active filter, the screen key clears and the pipeline returns
        // to its base size.
        idleUntil { activity.screenKey == null }
        assertEquals(base, filters.filters.size)
        server.shutdown()
    }
}
