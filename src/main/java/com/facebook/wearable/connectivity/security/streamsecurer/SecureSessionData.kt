/*
 * Keeps mutable state for one stream-securing session, from the stream and link through role flags
 * and rollover bytes to the result callback and queued and received buffer queues, with every
 * field nullable and null by default.
 */
package com.facebook.wearable.connectivity.security.streamsecurer

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.wearable.airshield.securer.Stream
import com.facebook.wearable.airshield.securer.StreamSecurer
import com.facebook.wearable.connectivity.iolinks.IOLink
import com.meta.common.monad.railway.Result
import java.nio.ByteBuffer
import kotlin.collections.ArrayDeque

@DataClassGenerate
internal data class SecureSessionData(
    var stream: Stream? = null,
    var link: IOLink? = null,
    var streamSecurer: StreamSecurer? = null,
    var rollover: ByteArray? = null,
    var asMain: Boolean? = null,
    var isOffload: Boolean? = null,
    var resultCallback: ((Result<SecureStreamResult, Throwable>) -> Unit)? = null,
    var queuedBuffers: ArrayDeque<ByteBuffer>? = null,
    var receivedBuffers: ArrayDeque<ByteBuffer>? = null
) {
  /**
   * Sets all nine fields back to null, matching the constructor defaults, so the instance
   * afterwards holds no stream, buffers or callback from the earlier session.
   */
  fun reset() {
    stream = null
    link = null
    streamSecurer = null
    rollover = null
    asMain = null
    isOffload = null
    resultCallback = null
    queuedBuffers = null
    receivedBuffers = null
  }
}
