// Stand-in for RootEncoder's camera manager; only its frame callback type is used.
package com.pedro.encoder.input.video

import android.media.Image

class Camera2ApiManager private constructor() {
    /** Receives camera frames; the receiver closes each image unless the listener was added with autoClose. */
    fun interface ImageCallback {
        /** One new frame. */
        fun onImageAvailable(image: Image)
    }
}
