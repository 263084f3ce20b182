/*
 * Builds IOLinks from TCP sockets, derives changed copies and metadata from an existing link, and
 * manages ByteBuffer regions. Every transform overload goes through withIo and leaves the stream
 * arguments at their defaults, so the result keeps the link's subclass and its input and output
 * stream objects. putWith and repartition both treat position to limit as unread data and the
 * space past the limit as free.
 */
package com.facebook.wearable.connectivity.iolinks

import com.facebook.wearable.connectivity.iolinks.api.TransportType
import com.facebook.wearable.connectivity.wifi.api.WifiType
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.net.Socket
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Uses the socket's unbuffered streams and no ipAddress, and requires wifiType because the type is
 * always WifiTcpIp.
 */
public fun Socket.buildLink(wifiType: WifiType): IOLink =
    buildIOLink(TransportType.WifiTcpIp, inputStream, outputStream, wifiType)

public fun Socket.buildLinkWithBufferedStreams(
    wifiType: WifiType,
    ipAddress: String,
    inputBufferSize: Int,
    outputBufferSize: Int
): IOLink =
    buildIOLink(
        TransportType.WifiTcpIp,
        BufferedInputStream(inputStream, inputBufferSize),
        BufferedOutputStream(outputStream, outputBufferSize),
        wifiType,
        ipAddress
    )

/**
 * Sets the new ids and clears both transformers, while the securer and stream are taken exactly as
 * passed.
 */
public fun IOLink.transform(
    txId: UUID,
    rxId: UUID,
    streamLinkSwitchingEnabled: Boolean,
    streamSecurer: IOStreamSecurer?,
    stream: IOStream?,
): IOLink =
    withIo(
        txId = txId,
        rxId = rxId,
        inputTransformer = null,
        outputTransformer = null,
        streamSecurer = streamSecurer,
        stream = stream,
        streamLinkSwitchingEnabled = streamLinkSwitchingEnabled,
    )

/**
 * Clears the transformers, securer and stream alike, keeping only the new ids and the switching
 * flag.
 */
public fun IOLink.transform(
    txId: UUID,
    rxId: UUID,
    streamLinkSwitchingEnabled: Boolean,
): IOLink =
    withIo(
        txId = txId,
        rxId = rxId,
        inputTransformer = null,
        outputTransformer = null,
        streamSecurer = null,
        stream = null,
        streamLinkSwitchingEnabled = streamLinkSwitchingEnabled,
    )

/**
 * Keeps the given transformers but clears the securer and stream and always turns link switching
 * off.
 */
public fun IOLink.transform(
    txId: UUID,
    rxId: UUID,
    inputTransformer: LinkTransformer?,
    outputTransformer: LinkTransformer?,
): IOLink =
    withIo(
        txId = txId,
        rxId = rxId,
        inputTransformer = inputTransformer,
        outputTransformer = outputTransformer,
        streamSecurer = null,
        stream = null,
        streamLinkSwitchingEnabled = false,
    )

/**
 * This when has no else branch, so any new IOLink subclass needs a case here.
 */
internal fun IOLink.generateMetadata(): LinkMetadata =
    when (this) {
        is BtcIOLink -> BtcLinkMetadata(txId = txId, rxId = rxId)
        is BleIOLink -> BleLinkMetadata(txId = txId, rxId = rxId)
        is WifiIOLink -> WifiLinkMetadata(wifiType = this.wifiType, ipAddress, txId = txId, rxId = rxId)
        is WiredIOLink -> WiredLinkMetadata(txId = txId, rxId = rxId)
    }

/**
 * Changes this instance in place, unlike withIo, which makes a new link.
 */
internal fun IOLink.attachStreamSecurer(streamSecurer: IOStreamSecurer) {
    this.streamSecurer = streamSecurer
}

// Lets block write past the current limit, then extends the limit over what was written and restores the position.
public inline fun <T> ByteBuffer.putWith(block: (ByteBuffer) -> T): T {
    // Example: position 2, limit 5, capacity 10. The block writes 3 bytes and reaches position 8.
    // Limit then becomes 8 and position returns to 2, so bytes 2 to 8 are readable. This also
    // happens if the block throws.
    try {
        (this as Buffer).mark()
        (this as Buffer).position(limit())
        (this as Buffer).limit(capacity())
        return block(this)
    } finally {
        (this as Buffer).limit(position())
        (this as Buffer).reset()
    }
}

// Once the readable data reaches the end of the buffer, moves the unread bytes to the start.
public fun ByteBuffer.repartition() {
    // Setting the limit to 0 also pulls the position to 0, which empties a buffer that has been
    // fully read.
    if (position() == limit()) {
        (this as Buffer).limit(0)
    }
    if (limit() == capacity()) {
        val buffer: ByteBuffer
        if (remaining() > capacity() / 2) {
            // Source and destination would overlap, so copy the unread bytes out first.
            buffer = ByteBuffer.allocateDirect(remaining())
            try {
                buffer.put(this)
            } catch (e: IllegalArgumentException) {
                throw RepartitionPositionException(e)
            }
            (buffer as Buffer).flip()
        } else {
            // Example: capacity 10, position 7. The 3 unread bytes go to 0 to 3 without
            // overlapping 7 to 10, so a duplicate with its own position can be the source. After
            // clear, put and flip, the buffer has position 0 and limit 3.
            buffer = duplicate()
        }
        (this as Buffer).clear()
        try {
            put(buffer)
        } catch (e: IllegalArgumentException) {
            throw RepartitionPositionException(e)
        }
        (this as Buffer).flip()
    }
}
