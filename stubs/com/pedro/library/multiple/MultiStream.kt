// Stand-in for RootEncoder's multi-target streamer: keeps its video and audio sources, GL filters and
// preview; startStream opens a plain TCP connection to each rtmp(s):// URL's host and port and tells the
// ConnectChecker (nothing is encoded or sent); stopStream closes them.
package com.pedro.library.multiple

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import com.pedro.common.ConnectChecker
import com.pedro.encoder.input.sources.audio.MicrophoneSource
import com.pedro.encoder.input.sources.video.Camera2Source
import com.pedro.encoder.input.sources.video.VideoSource
import com.pedro.library.view.GlStreamInterface
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

class MultiStream(
    context: Context,
    private val connectChecker: ConnectChecker,
    videoSource: VideoSource = Camera2Source(context),
    /** The microphone; it runs while streaming. */
    private val audioSource: MicrophoneSource = MicrophoneSource(),
) {
    private val main = Handler(Looper.getMainLooper())
    private val glInterface = GlStreamInterface()
    private val sockets = mutableListOf<Socket>()
    private var generation = 0

    /** The video source in use; it runs while previewing or streaming. */
    var videoSource: VideoSource = videoSource
        private set

    /** The view given to [startPreview]. */
    private var previewView: SurfaceView? = null

    /** True from [startStream] until [stopStream], whether or not the connections succeeded. */
    var isStreaming = false
        private set

    /** True from [startPreview] until [release]. */
    val isOnPreview: Boolean get() = previewView != null

    /** The GL pipeline: `addFilter`/`removeFilter` and the `filters` in use. */
    fun getGlInterface(): GlStreamInterface = glInterface

    /** Shows the camera in [view] and starts the video source. */
    fun startPreview(view: SurfaceView) {
        previewView = view
        if (!videoSource.isRunning()) videoSource.start()
    }

    /**
     * Starts the sources and opens one connection per URL (`rtmp://host[:port]/app/key`, default port 1935;
     * `rtmps://` default 443, plain TCP too). Per URL the checker gets onConnectionStarted, then
     * onConnectionSuccess or onConnectionFailed. After a failure call [stopStream] before starting again.
     */
    fun startStream(urls: List<String>) {
        isStreaming = true
        if (!videoSource.isRunning()) videoSource.start()
        audioSource.start()
        val current = synchronized(sockets) { generation }
        urls.forEach { url ->
            main.post { connectChecker.onConnectionStarted(url) }
            Thread({ connect(url, current) }, "rtmp-connect").apply { isDaemon = true; start() }
        }
    }

    /** Closes every connection (one onDisconnect each) and stops the microphone, and the camera unless previewing. */
    fun stopStream() {
        val open = synchronized(sockets) {
            generation++
            sockets.toList().also { sockets.clear() }
        }
        open.forEach {
            runCatching { it.close() }
            main.post { connectChecker.onDisconnect() }
        }
        isStreaming = false
        audioSource.stop()
        if (!isOnPreview) videoSource.stop()
    }

    /** Replaces the video source: the old one is released, the new one gets the same size and rate and runs if the old one ran. */
    fun changeVideoSource(source: VideoSource) {
        val old = videoSource
        val running = old.isRunning()
        source.create(old.width, old.height, old.fps)
        old.release()
        videoSource = source
        if (running) source.start()
    }

    /** Stops streaming and the preview and releases the video source. */
    fun release() {
        if (isStreaming) stopStream()
        previewView = null
        videoSource.release()
    }

    private fun connect(url: String, current: Int) {
        val uri = runCatching { URI(url) }.getOrNull()
        val defaultPort = when (uri?.scheme?.lowercase()) { "rtmp" -> 1935; "rtmps" -> 443; else -> -1 }
        if (uri?.host == null || defaultPort < 0) {
            report(current) { connectChecker.onConnectionFailed("Endpoint malformed, should be: rtmp://host:port/app/key") }
            return
        }
        val socket = Socket()
        try {
            socket.connect(InetSocketAddress(uri.host, if (uri.port > 0) uri.port else defaultPort), 5_000)
        } catch (e: IOException) {
            socket.close()
            report(current) { connectChecker.onConnectionFailed("Connection to ${uri.host} failed: ${e.message}") }
            return
        }
        val kept = synchronized(sockets) { (generation == current).also { if (it) sockets += socket } }
        if (kept) main.post { connectChecker.onConnectionSuccess() } else socket.close()
    }

    /** Posts [call] unless the stream it belongs to was stopped meanwhile. */
    private fun report(current: Int, call: () -> Unit) {
        if (synchronized(sockets) { generation == current }) main.post(call)
    }
}
