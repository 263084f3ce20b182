/*
 * Checks how ChunkedServiceHandler turns a Service's callbacks into per-channel message handling:
 * payloads of the chosen buffer types are held and joined to the next message of another type, a
 * held buffer of a different buffer type is reported as a conflict, and unhandled types go to
 * onUnknownMessage. One MessageHandler is made per channel and type on its first message and
 * disposed when the channel disconnects.
 */
package com.facebook.wearable.datax.typed

import com.facebook.wearable.datax.RemoteChannel
import com.facebook.wearable.datax.Service
import com.facebook.wearable.datax.TypedBuffer
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Test

class ChunkedServiceHandlerTest {
  /**
   * Stores the callbacks the handler registers, so the test can drive connects, disconnects and
   * received buffers by hand.
   */
  private class FakeService : Service {
    lateinit var connected: (RemoteChannel) -> Unit
    lateinit var disconnected: (RemoteChannel) -> Unit
    lateinit var received: (RemoteChannel, TypedBuffer) -> Unit

    override fun setOnConnected(callback: (RemoteChannel) -> Unit) {
      connected = callback
    }

    override fun setOnDisconnected(callback: (RemoteChannel) -> Unit) {
      disconnected = callback
    }

    override fun setOnReceived(callback: (RemoteChannel, TypedBuffer) -> Unit) {
      received = callback
    }
  }

  /**
   * Consumes the remaining bytes and decodes them as UTF-8.
   */
  private fun ByteBuffer.text() = ByteArray(remaining()).also { get(it) }.decodeToString()

  @Test
  fun joinsChunksDropsConflictsAndKeepsOneHandlerPerChannelAndType() {
    val service = FakeService()
    // Types 10 and 11 are treated as buffer types whose payloads wait for the next message.
    val handler = ChunkedServiceHandler(service, bufferTypeIds = setOf(10, 11))
    val events = mutableListOf<String>()
    handler.handle(1) { channel ->
      events += "made ${channel.handle}"
      object : ChunkedServiceHandler.MessageHandler {
        override fun handle(channel: RemoteChannel, data: ByteBuffer) {
          events += "${channel.handle}: ${data.text()}"
        }

        override fun dispose() {
          events += "disposed ${channel.handle}"
        }
      }
    }
    handler.onBufferConflict = { channel, expected, actual ->
      events += "conflict ${channel.handle} $expected $actual"
    }
    handler.onUnknownMessage = { channel, typeId, data ->
      events += "unknown ${channel.handle} $typeId ${data.text()}"
    }
    val first = RemoteChannel(7)
    val second = RemoteChannel(8)
    fun send(channel: RemoteChannel, type: Int, text: String) =
        service.received(channel, TypedBuffer(type, ByteBuffer.wrap(text.encodeToByteArray())))

    service.connected(first)
    service.connected(second)
    // "abc" and "de" are held and joined with "fg", so the type 1 handler gets "abcdefg"; "h" has
    // nothing held and arrives alone.
    send(first, 10, "abc")
    send(first, 10, "de")
    send(first, 1, "fg")
    send(first, 1, "h")
    // Type 11 follows a held type 10 buffer, which raises a conflict; "i" then arrives alone, so
    // neither "xy" nor "zz" is delivered.
    send(first, 10, "xy")
    send(first, 11, "zz")
    send(first, 1, "i")
    // No factory is registered for type 2, so its payload goes to onUnknownMessage.
    send(first, 2, "q")
    send(second, 1, "k")
    service.disconnected(first)
    // After the disconnect the handler is disposed, and this message produces no event.
    send(first, 1, "late")

    // "made 8" appears only once channel 8 sends a message, so handlers are made on first use and
    // not on connect.
    assertEquals(
        listOf(
            "made 7",
            "7: abcdefg",
            "7: h",
            "conflict 7 10 11",
            "7: i",
            "unknown 7 2 q",
            "made 8",
            "8: k",
            "disposed 7",
        ),
        events,
    )
  }
}
