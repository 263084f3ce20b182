// Stand-in for ML Kit's face detector settings.
package com.google.mlkit.vision.face

class FaceDetectorOptions private constructor(
    internal val landmarks: Boolean,
    internal val minFaceSize: Float,
    internal val tracking: Boolean,
) {
    companion object {
        /** Favour accuracy over speed. */
        const val PERFORMANCE_MODE_ACCURATE = 1
        /** Find every landmark. */
        const val LANDMARK_MODE_ALL = 1
    }

    class Builder {
        private var landmarks = false
        private var minFaceSize = 0.1f
        private var tracking = false

        /** Speed against accuracy; the stand-in has one speed. */
        fun setPerformanceMode(mode: Int) = this

        /** With LANDMARK_MODE_ALL each face gets its landmarks; without, none. */
        fun setLandmarkMode(mode: Int) = apply { landmarks = mode == LANDMARK_MODE_ALL }

        /** Smallest face width to report, as a share of the image width (default 0.1). */
        fun setMinFaceSize(size: Float) = apply { minFaceSize = size }

        /** Gives faces a tracking id that stays while the face stays in view. */
        fun enableTracking() = apply { tracking = true }

        /** The options as set. */
        fun build() = FaceDetectorOptions(landmarks, minFaceSize, tracking)
    }
}
