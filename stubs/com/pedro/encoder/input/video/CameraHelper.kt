// Stand-in for RootEncoder's camera helper; only the facing type is used.
package com.pedro.encoder.input.video

object CameraHelper {
    /** Which way a camera looks. */
    enum class Facing { BACK, FRONT }
}
