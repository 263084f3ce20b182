// Stand-in for ML Kit's face detector: the largest bright region of the frame's Y plane is the one face,
// with landmarks at fixed proportions of its box and head angles of 0. No model runs.
package com.google.mlkit.vision.face

import android.graphics.PointF
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

class FaceDetector internal constructor(private val options: FaceDetectorOptions) {
    private companion object {
        /** Luma at or above this is bright. */
        const val BRIGHT = 160
        /** The frame is sampled every STEP pixels. */
        const val STEP = 4
        /** Landmark type to its place, as shares of the box width and height. */
        val PLACES = mapOf(
            FaceLandmark.LEFT_EYE to PointF(0.30f, 0.38f),
            FaceLandmark.RIGHT_EYE to PointF(0.70f, 0.38f),
            FaceLandmark.NOSE_BASE to PointF(0.50f, 0.60f),
            FaceLandmark.MOUTH_LEFT to PointF(0.35f, 0.75f),
            FaceLandmark.MOUTH_RIGHT to PointF(0.65f, 0.75f),
            FaceLandmark.MOUTH_BOTTOM to PointF(0.50f, 0.82f),
        )
    }

    @Volatile private var closed = false
    private var lastBox: Rect? = null
    private var lastId = 0

    /**
     * Finds at most one face in [image]: the largest region of luma >= 160 (sampled every 4 px) whose width is at
     * least minFaceSize x the image width. The Task's listeners run on the main thread.
     */
    fun process(image: InputImage): Task<List<Face>> {
        if (closed) return Tasks.forException(IllegalStateException("The face detector is closed"))
        return try {
            Tasks.forResult(detect(image))
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    /** Frees the detector; later process calls fail. */
    fun close() { closed = true }

    @Synchronized
    private fun detect(image: InputImage): List<Face> {
        val frame = image.mediaImage
        val plane = frame.planes[0]
        val luma = plane.buffer
        val cols = (frame.width + STEP - 1) / STEP
        val rows = (frame.height + STEP - 1) / STEP
        val bright = BooleanArray(cols * rows) { i ->
            val at = (i / cols) * STEP * plane.rowStride + (i % cols) * STEP * plane.pixelStride
            (luma.get(at).toInt() and 0xff) >= BRIGHT
        }
        // Flood fill over the sampled grid; the largest region wins.
        val seen = BooleanArray(bright.size)
        val stack = IntArray(bright.size)
        var best: Rect? = null
        var bestCount = 0
        for (start in bright.indices) {
            if (!bright[start] || seen[start]) continue
            var top = 0
            stack[top++] = start
            seen[start] = true
            var count = 0
            val box = Rect(start % cols, start / cols, start % cols, start / cols)
            while (top > 0) {
                val cell = stack[--top]
                val x = cell % cols
                val y = cell / cols
                count++
                box.union(x, y)
                for (next in intArrayOf(if (x > 0) cell - 1 else -1, if (x < cols - 1) cell + 1 else -1, cell - cols, cell + cols)) {
                    if (next in bright.indices && bright[next] && !seen[next]) {
                        seen[next] = true
                        stack[top++] = next
                    }
                }
            }
            if (count > bestCount) {
                bestCount = count
                best = box
            }
        }
        val found = best?.let {
            Rect(it.left * STEP, it.top * STEP, minOf(frame.width, (it.right + 1) * STEP), minOf(frame.height, (it.bottom + 1) * STEP))
        }?.takeIf { it.width() >= options.minFaceSize * frame.width }
        if (found == null) {
            lastBox = null
            return emptyList()
        }
        val id = if (!options.tracking) null else {
            if (lastBox?.let { Rect.intersects(it, found) } != true) lastId++
            lastId
        }
        lastBox = found
        val landmarks = if (!options.landmarks) emptyList() else PLACES.map { (type, share) ->
            FaceLandmark(type, PointF(found.left + share.x * found.width(), found.top + share.y * found.height()))
        }
        return listOf(Face(found, id, landmarks))
    }
}
