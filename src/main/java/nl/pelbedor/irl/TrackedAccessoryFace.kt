package nl.pelbedor.irl

import android.graphics.PointF
import android.graphics.RectF

/**
 * One tracked face: its bounding [rect], [roll], the optional landmark points
 * and an optional frozen [pose].
 */
internal data class TrackedAccessoryFace(
    val id: Int,
    val rect: RectF,
    val roll: Float,
    val leftEye: PointF?,
    val rightEye: PointF?,
    val mouthLeft: PointF?,
    val mouthRight: PointF?,
    val mouthTop: PointF?,
    val mouthBottom: PointF?,
    val nose: PointF?,
    val forehead: PointF?,
    val chin: PointF?,
    val jawA: PointF?,
    val jawB: PointF?,
    val pose: FrozenFacePose?
)
