/*
 * Describes a face-aligned overlay frame: an origin, two unit axes with their depth parts, a size
 * and an opacity. from() builds it from four 3D landmarks and fromBox() from a box and roll, yaw
 * and pitch angles. Both return null for small or strongly turned faces, and smooth() eases a held
 * pose toward each new one.
 */
package nl.pelbedor.irl

data class FrozenFacePose(
    val x: Float,
    val y: Float,
    val a: Float,
    val b: Float,
    val c: Float,
    val d: Float,
    val width: Float,
    val height: Float,
    val opacity: Float,
    val uz: Float = 0f,
    val vz: Float = 0f,
) {
    companion object {
        fun from(a: FrozenPoint, b: FrozenPoint, top: FrozenPoint, bottom: FrozenPoint): FrozenFacePose? {
            var ux = b.x - a.x
            var uy = b.y - a.y
            var uz = b.z - a.z
            // Flipping the whole vector makes the result independent of which of a and b is on the
            // left.
            if (ux < 0f) {
                ux = -ux; uy = -uy; uz = -uz
            }
            val width = hypot3(ux, uy, uz)
            if (width < 8f || !width.isFinite()) return null
            ux /= width; uy /= width; uz /= width
            var vx = bottom.x - top.x
            var vy = bottom.y - top.y
            var vz = bottom.z - top.z
            // Remove the component of the vertical axis that lies along the horizontal one.
            val projection = vx * ux + vy * uy + vz * uz
            vx -= projection * ux; vy -= projection * uy; vz -= projection * uz
            val height = hypot3(vx, vy, vz)
            if (height < 8f || !height.isFinite()) return null
            vx /= height; vy /= height; vz /= height
            // 2D cross product of the unit axes: near 1 for a frontal face and falling as it
            // turns; below 0.22 gives no pose.
            val determinant = ux * vy - uy * vx
            if (!determinant.isFinite() || determinant < 0.22f) return null
            // Opacity ramps from 0 at determinant 0.22 to 1 at 0.45; for example 0.33 gives 0.11 /
            // 0.23, about 0.48.
            return FrozenFacePose(
                top.x,
                top.y,
                ux,
                uy,
                vx,
                vy,
                width,
                height,
                ((determinant - 0.22f) / 0.23f).coerceIn(0f, 1f),
                uz,
                vz,
            )
        }

        fun fromBox(
            cx: Float,
            cy: Float,
            width: Float,
            height: Float,
            roll: Float,
            yaw: Float,
            pitch: Float,
        ): FrozenFacePose? {
            if (width < 12f || height < 16f) return null
            val rollRadians = Math.toRadians(roll.toDouble())
            val yawRadians = Math.toRadians(yaw.toDouble())
            val pitchRadians = Math.toRadians(pitch.toDouble())
            val a = (kotlin.math.cos(rollRadians) * kotlin.math.cos(yawRadians)).toFloat()
            val b = (kotlin.math.sin(rollRadians) * kotlin.math.cos(yawRadians)).toFloat()
            val c = (-kotlin.math.sin(rollRadians) * kotlin.math.cos(pitchRadians)).toFloat()
            val d = (kotlin.math.cos(rollRadians) * kotlin.math.cos(pitchRadians)).toFloat()
            // a*d - b*c reduces to cos(yaw) * cos(pitch), so yaw 0 and pitch 0 give 1, while yaw
            // 80 gives about 0.17 and is rejected.
            if (a * d - b * c < 0.22f) return null
            // The origin moves up the vertical axis by 0.48 of the height; with roll and pitch 0
            // it is (cx, cy - 0.48 * height).
            return FrozenFacePose(
                cx - c * height * 0.48f,
                cy - d * height * 0.48f,
                a,
                b,
                c,
                d,
                width,
                height,
                0.9f,
                (-kotlin.math.sin(yawRadians)).toFloat(),
                kotlin.math.sin(pitchRadians).toFloat(),
            )
        }

        private fun hypot3(x: Float, y: Float, z: Float): Float = kotlin.math.sqrt((x * x + y * y + z * z).toDouble()).toFloat()
    }

    fun smooth(next: FrozenFacePose): FrozenFacePose {
        // Each call moves every field 72% of the way to next, so x 100 toward 200 gives 172;
        // opacity is taken straight from next.
        fun mix(current: Float, target: Float) = current + (target - current) * 0.72f
        return FrozenFacePose(
            mix(x, next.x),
            mix(y, next.y),
            mix(a, next.a),
            mix(b, next.b),
            mix(c, next.c),
            mix(d, next.d),
            mix(width, next.width),
            mix(height, next.height),
            next.opacity,
            mix(uz, next.uz),
            mix(vz, next.vz),
        )
    }
}
