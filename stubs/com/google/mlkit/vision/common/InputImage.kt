// Stand-in for ML Kit's detector input: wraps a camera frame.
package com.google.mlkit.vision.common

import android.media.Image

class InputImage private constructor(internal val mediaImage: Image) {
    companion object {
        /** Wraps a YUV_420_888 frame; the stand-in detectors read it unrotated (the app passes 0). */
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage = InputImage(image)
    }
}
