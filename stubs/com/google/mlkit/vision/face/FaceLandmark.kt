// Stand-in for ML Kit's face landmark.
package com.google.mlkit.vision.face

import android.graphics.PointF

class FaceLandmark internal constructor(
    /** One of the constants below. */
    val landmarkType: Int,
    /** Where it is, in image pixels. */
    val position: PointF,
) {
    companion object {
        /** The subject's left eye, on the image's left (30 %, 38 % of the box). */
        const val LEFT_EYE = 0
        /** The right eye (70 %, 38 %). */
        const val RIGHT_EYE = 1
        /** The base of the nose (50 %, 60 %). */
        const val NOSE_BASE = 2
        /** The left mouth corner (35 %, 75 %). */
        const val MOUTH_LEFT = 3
        /** The right mouth corner (65 %, 75 %). */
        const val MOUTH_RIGHT = 4
        /** The middle of the lower lip (50 %, 82 %). */
        const val MOUTH_BOTTOM = 5
    }
}
