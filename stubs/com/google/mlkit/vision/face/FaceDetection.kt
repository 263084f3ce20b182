// Stand-in for ML Kit's face detection entry point.
package com.google.mlkit.vision.face

object FaceDetection {
    /** A detector with [options]. */
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}
