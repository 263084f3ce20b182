// Stand-in for RootEncoder's microphone source: keeps its running state; no audio is recorded.
package com.pedro.encoder.input.sources.audio

class MicrophoneSource {
    private var running = false

    /** Starts recording. */
    fun start() { running = true }

    /** Stops recording. */
    fun stop() { running = false }

    /** True between [start] and [stop]. */
    fun isRunning(): Boolean = running
}
