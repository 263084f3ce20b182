// Stand-in for ML Kit's detected face.
package com.google.mlkit.vision.face

import android.graphics.Rect

class Face internal constructor(
    /** The face's box in image pixels. */
    val boundingBox: Rect,
    /** Stays the same while the face stays in view; null without enableTracking. */
    val trackingId: Int?,
    private val landmarks: List<FaceLandmark>,
) {
    /** Head pitch in degrees (always 0 in the stand-in). */
    val headEulerAngleX = 0f

    /** Head yaw in degrees (always 0 in the stand-in). */
    val headEulerAngleY = 0f

    /** Head roll in degrees (always 0 in the stand-in). */
    val headEulerAngleZ = 0f

    /** The landmark of [type] (a FaceLandmark constant), or null. */
    fun getLandmark(type: Int): FaceLandmark? = landmarks.firstOrNull { it.landmarkType == type }
}
