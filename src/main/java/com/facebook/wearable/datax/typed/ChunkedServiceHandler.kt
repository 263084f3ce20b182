package com.facebook.wearable.datax.typed

import com.facebook.wearable.datax.RemoteChannel
import com.facebook.wearable.datax.Service
import com.facebook.wearable.datax.TypedBuffer
import java.nio.ByteBuffer

/**
 * Thin dispatch layer over [Service] that routes messages by type ID to
 * registered handlers. Optionally concatenates chunked buffer types before dispatch.
 *
 * Each [RemoteChannel] gets its own independent [ChannelState][ChunkedServiceHandler.ChannelState]
 * (active-buffer concatenation, lazily-instantiated handlers), created on connection
 * and discarded on disconnection.
 *
 * - `handle(...)` registers who *will* handle a message type. The per-channel
 *   *handler instances* are instantiated lazily on first message and cached in
 *   that channel's state (see [onReceived]).
 *
 * @param service The [Service] to register and route messages on.
 * @param bufferTypeIds Set of type IDs that should be concatenated across
 *   multiple buffers before dispatch (for chunked messages).
 * @property onBufferConflict Callback when a different buffer type arrives while
 *   concatenating (drops in-progress data). Args: [RemoteChannel], expected typeId, actual typeId.
 * @property onUnknownMessage Callback for messages with unregistered type IDs.
 *   Args: [RemoteChannel], typeId, byte buffer.
 */
internal class ChunkedServiceHandler(
    private val service: Service,
    private val bufferTypeIds: Set<Int> = emptySet(),
) {
    interface MessageHandler {
        fun handle(channel: RemoteChannel, data: ByteBuffer)

        fun dispose() {}
    }

    private val handlerFactories = mutableMapOf<Int, (RemoteChannel) -> MessageHandler>()

    var onBufferConflict: ((channel: RemoteChannel, expected: Int, actual: Int) -> Unit)? = null
    var onUnknownMessage: ((channel: RemoteChannel, typeId: Int, data: ByteBuffer) -> Unit)? = null

    private val channelStates = mutableMapOf<Long, ChannelState>()

    private class ChannelState {
        val handlers = mutableMapOf<Int, MessageHandler>()
        val chunks = mutableListOf<ByteArray>()
        var chunkedSize = 0
        var activeBufferType = 0
    }

    init {
        service.setOnConnected { channel -> onConnected(channel) }
        service.setOnDisconnected { channel -> onDisconnected(channel) }
        service.setOnReceived { channel, buffer -> onReceived(channel, buffer) }
    }

    private fun onConnected(channel: RemoteChannel) {
        channelStates[channel.handle] = ChannelState()
    }

    private fun onDisconnected(channel: RemoteChannel) {
        channelStates.remove(channel.handle)?.handlers?.values?.forEach { it.dispose() }
    }

    private fun onReceived(channel: RemoteChannel, buffer: TypedBuffer) {
        val typeId = buffer.type
        val data = buffer.bytes ?: return
        if (typeId in bufferTypeIds) {
            // Messages on a channel with no state, such as before onConnected, are dropped.
            val state = channelStates[channel.handle] ?: return
            // A chunk of a different buffer type discards the pending chunks and this chunk too,
            // so neither reaches a handler.
            if (state.chunks.isNotEmpty() && state.activeBufferType != typeId) {
                state.chunks.clear()
                state.chunkedSize = 0
                onBufferConflict?.invoke(channel, state.activeBufferType, typeId)
                return
            }
            // The check is written as a subtraction so the running size never overflows Int; on
            // overflow all pending chunks are dropped with no callback.
            if (data.remaining() > Int.MAX_VALUE - state.chunkedSize) {
                resetChunks(state)
                return
            }
            state.activeBufferType = typeId
            val chunk = ByteArray(data.remaining())
            data.get(chunk)
            state.chunks += chunk
            state.chunkedSize += chunk.size
            return
        }
        // A type outside bufferTypeIds ends a chunk sequence: pending chunks are prepended and the
        // result is dispatched under this message's typeId.
        val state = channelStates[channel.handle] ?: return
        if (state.chunks.isNotEmpty() && data.remaining() > Int.MAX_VALUE - state.chunkedSize) {
            resetChunks(state)
            return
        }
        val payload: ByteBuffer =
            if (state.chunks.isEmpty()) {
                // With nothing pending, the incoming buffer is passed through without copying.
                data
            } else {
                val last = ByteArray(data.remaining())
                data.get(last)
                // Pending chunks of 3 and 5 bytes plus a 2-byte final piece give a 10-byte buffer.
                val combined = ByteBuffer.allocateDirect(state.chunkedSize + last.size)
                for (c in state.chunks) combined.put(c)
                combined.put(last)
                // Flip so the handler reads from position 0 to the combined length.
                combined.flip()
                state.chunks.clear()
                state.chunkedSize = 0
                state.activeBufferType = 0
                combined
            }
        val factory = handlerFactories[typeId]
        if (factory == null) {
            onUnknownMessage?.invoke(channel, typeId, payload)
            return
        }
        // One handler per channel and type, created on first use and disposed when the channel
        // disconnects.
        state.handlers
            .getOrPut(typeId) { factory(channel) }
            .handle(channel, payload)
    }

    private fun resetChunks(state: ChannelState) {
        state.chunks.clear()
        state.chunkedSize = 0
        state.activeBufferType = 0
    }

    /**
     * Register a handler factory for a specific message type.
     *
     * @param typeId The type ID of the message.
     * @param factory Lambda taking a [RemoteChannel] and returning a [MessageHandler].
     *   Called lazily on first message of this type per channel; the handler is
     *   cached per-channel in state and disposed on disconnection.
     */
    fun handle(typeId: Int, factory: (RemoteChannel) -> MessageHandler) {
        // Re-registering replaces the factory; handlers already cached on a channel stay in use.
        handlerFactories[typeId] = factory
    }

}
