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
    val le: PointF?,
    val re: PointF?,
    val ml: PointF?,
    val mr: PointF?,
    val mt: PointF?,
    val mb: PointF?,
    val nose: PointF?,
    val forehead: PointF?,
    val chin: PointF?,
    val jawA: PointF?,
    val jawB: PointF?,
    val pose: FrozenFacePose?
)
