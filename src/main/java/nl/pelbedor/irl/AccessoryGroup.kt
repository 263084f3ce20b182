/*
 * Overlays an accessory on tracked faces by keeping one layer per face id on a fixed 1280x720
 * view. setFaces syncs the layers with the latest face list, passes each its pose and landmarks,
 * and records when it ran. onDraw paints the layers only while an accessory is set and that update
 * is recent.
 */
package nl.pelbedor.irl

import android.content.Context
import android.graphics.Canvas
import android.os.SystemClock
import android.view.View

internal class AccessoryGroup(context: Context) : View(context) {
    private val people = linkedMapOf<Int, AccessoryLayer>()
    private var key: String? = null
    private var viewer: String? = null
    private var trackedAt = 0L

    fun hasAccessory(): Boolean = key != null

    fun setAccessory(value: String?, name: String?) {
        key = value
        viewer = name
        people.values.forEach { it.setAccessory(value, name) }
        invalidate()
    }

    fun clearTracking() { people.clear(); invalidate() }

    fun setFaces(faces: List<TrackedAccessoryFace>) {
        val active = faces.map { it.id }.toSet()
        // Removing ids from the key view drops their layers too.
        people.keys.retainAll(active)
        faces.take(5).forEach { face ->
            val layer = people.getOrPut(face.id) {
                AccessoryLayer(context).apply {
                    // Layers are not attached as children, so they are measured and laid out by
                    // hand at this view's size.
                    measure(MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY))
                    layout(0, 0, 1280, 720)
                    setAccessory(key, viewer)
                }
            }
            layer.setFrozenPose(face.pose)
            layer.setFace(face.rect, face.roll, face.leftEye, face.rightEye, face.mouthLeft, face.mouthRight, face.mouthTop, face.mouthBottom, face.nose, face.forehead, face.chin, face.jawA, face.jawB)
        }
        trackedAt = SystemClock.uptimeMillis()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(1280, 720)
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Skip drawing when no accessory is set or the tracking data is older than 350 ms
        if (key == null || SystemClock.uptimeMillis() - trackedAt > 350) return
        // Reversed insertion order draws the oldest face's layer last, on top.
        people.values.toList().asReversed().forEach { it.draw(canvas) }
    }
}
