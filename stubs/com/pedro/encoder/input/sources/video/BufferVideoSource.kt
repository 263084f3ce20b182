// Stand-in for RootEncoder's source of already-compressed video: keeps its format and running state;
// the buffers it is handed are not decoded.
package com.pedro.encoder.input.sources.video

import java.nio.ByteBuffer

class BufferVideoSource(
    /** Codec of the buffers. */
    val format: Format,
    /** Bitrate of the incoming video in bits per second. */
    val bitrate: Int,
) : VideoSource() {
    /** Codecs a buffer can hold. */
    enum class Format { H265 }

    private var running = false

    override fun start() { running = true }

    override fun stop() { running = false }

    override fun isRunning(): Boolean = running

    /** Hands over one compressed frame (the stand-in drops it). */
    fun setBuffer(buffer: ByteBuffer) = Unit
}
