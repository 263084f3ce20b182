// Stand-in for RootEncoder's video source base class: frame size, rate and running state.
package com.pedro.encoder.input.sources.video

abstract class VideoSource {
    /** Frame width in pixels. */
    var width = 640
        private set

    /** Frame height in pixels. */
    var height = 480
        private set

    /** Frames per second. */
    var fps = 30
        private set

    /** Sets the frame size and rate; takes effect at the next [start]. */
    fun create(width: Int, height: Int, fps: Int): Boolean {
        this.width = width
        this.height = height
        this.fps = fps
        return true
    }

    /** Starts producing frames. */
    abstract fun start()

    /** Stops producing frames. */
    abstract fun stop()

    /** True between [start] and [stop]. */
    abstract fun isRunning(): Boolean

    /** Stops the source for good. */
    open fun release() = stop()
}
