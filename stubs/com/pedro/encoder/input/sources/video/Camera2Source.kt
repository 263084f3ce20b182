// Stand-in for RootEncoder's phone camera source: while running it hands YUV_420_888 frames of the
// picture file Camera2Source.pictureFile (scaled to the source size), else of a plain grey picture,
// to the image listener at the source's frame rate, on a thread of its own.
package com.pedro.encoder.input.sources.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.Image
import com.pedro.encoder.input.video.Camera2ApiManager
import com.pedro.encoder.input.video.CameraHelper
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

class Camera2Source(context: Context) : VideoSource() {
    companion object {
        /** The picture every Camera2Source films, read at each [start]; null or unreadable gives a grey frame. */
        @JvmStatic
        @Volatile
        var pictureFile: File? = null
    }

    private class Listener(
        val callback: Camera2ApiManager.ImageCallback,
        val maxImages: Int,
        val autoClose: Boolean,
    ) {
        val open = AtomicInteger()
    }

    @Volatile private var listener: Listener? = null
    @Volatile private var facing = CameraHelper.Facing.BACK
    private var thread: Thread? = null

    override fun start() {
        if (thread != null) return
        val planes = picturePlanes()
        val interval = 1000L / fps
        thread = Thread({
            try {
                while (true) {
                    listener?.let { deliver(it, planes) }
                    Thread.sleep(interval)
                }
            } catch (_: InterruptedException) {
            }
        }, "camera2-source").apply { isDaemon = true; start() }
    }

    override fun stop() {
        thread?.interrupt()
        thread = null
    }

    override fun isRunning(): Boolean = thread != null

    override fun release() {
        stop()
        listener = null
    }

    /**
     * Sends each new frame to [listener]. Only YUV_420_888 frames are made, whatever [format] says. At most
     * [maxImages] frames are out at a time: while that many are unclosed, new frames are dropped. With
     * [autoClose] each frame is closed when the listener returns.
     */
    fun addImageListener(format: Int, maxImages: Int, autoClose: Boolean, listener: Camera2ApiManager.ImageCallback) {
        this.listener = Listener(listener, maxImages, autoClose)
    }

    /** Stops sending frames to the listener. */
    fun removeImageListener() {
        listener = null
    }

    /** Which way the camera in use looks; BACK at first. */
    fun getCameraFacing(): CameraHelper.Facing = facing

    /** Switches between the back and the front camera (both film the same picture). */
    fun switchCamera() {
        facing = if (facing == CameraHelper.Facing.BACK) CameraHelper.Facing.FRONT else CameraHelper.Facing.BACK
    }

    private fun deliver(target: Listener, planes: Array<ByteBuffer>) {
        if (target.open.get() >= target.maxImages) return
        target.open.incrementAndGet()
        val image = FrameImage(width, height, System.nanoTime(), planes) { target.open.decrementAndGet() }
        target.callback.onImageAvailable(image)
        if (target.autoClose) image.close()
    }

    /** Y, U and V planes (one byte per sample, U and V at half size) of the picture or of grey. */
    private fun picturePlanes(): Array<ByteBuffer> {
        val chromaWidth = (width + 1) / 2
        val chromaHeight = (height + 1) / 2
        val y = ByteArray(width * height) { 128.toByte() }
        val u = ByteArray(chromaWidth * chromaHeight) { 128.toByte() }
        val v = ByteArray(chromaWidth * chromaHeight) { 128.toByte() }
        // decodeByteArray, not decodeFile: Robolectric's file-descriptor hook fails on Java 17 without --add-opens.
        val bytes = pictureFile?.let { runCatching { it.readBytes() }.getOrNull() }
        val picture = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        if (picture != null) {
            val pixels = IntArray(width * height)
            Bitmap.createScaledBitmap(picture, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height)
            for (row in 0 until height) for (col in 0 until width) {
                val c = pixels[row * width + col]
                val r = Color.red(c); val g = Color.green(c); val b = Color.blue(c)
                y[row * width + col] = (0.299 * r + 0.587 * g + 0.114 * b).toInt().coerceIn(0, 255).toByte()
                if (row % 2 == 0 && col % 2 == 0) {
                    val i = (row / 2) * chromaWidth + col / 2
                    u[i] = (128 - 0.169 * r - 0.331 * g + 0.5 * b).toInt().coerceIn(0, 255).toByte()
                    v[i] = (128 + 0.5 * r - 0.419 * g - 0.081 * b).toInt().coerceIn(0, 255).toByte()
                }
            }
        }
        return arrayOf(y, u, v).map { ByteBuffer.allocateDirect(it.size).put(it).apply { flip() } }.toTypedArray()
    }

    /** One camera frame over shared plane bytes; each frame gets its own buffer positions. */
    private class FrameImage(
        private val frameWidth: Int,
        private val frameHeight: Int,
        private val timestamp: Long,
        planes: Array<ByteBuffer>,
        private val onClose: () -> Unit,
    ) : Image() {
        private val framePlanes: Array<Plane> = planes.mapIndexed { i, bytes ->
            FramePlane(bytes.duplicate(), if (i == 0) frameWidth else (frameWidth + 1) / 2)
        }.toTypedArray()

        init { mIsImageValid = true }

        override fun getFormat(): Int = ImageFormat.YUV_420_888
        override fun getWidth(): Int = frameWidth
        override fun getHeight(): Int = frameHeight
        override fun getTimestamp(): Long = timestamp
        override fun getTransform(): Int = 0
        override fun getScalingMode(): Int = 0

        override fun getPlanes(): Array<Plane> {
            throwISEIfImageIsInvalid()
            return framePlanes
        }

        @Synchronized
        override fun close() {
            if (!mIsImageValid) return
            mIsImageValid = false
            onClose()
        }
    }

    private class FramePlane(private val bytes: ByteBuffer, private val rowStride: Int) : Image.Plane() {
        override fun getRowStride(): Int = rowStride
        override fun getPixelStride(): Int = 1
        override fun getBuffer(): ByteBuffer = bytes
    }
}
