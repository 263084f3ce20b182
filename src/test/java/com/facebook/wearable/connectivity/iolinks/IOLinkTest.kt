/*
 * Checks how IO links are built from raw streams, TCP sockets and Bluetooth sockets, how copy and
 * transform carry fields into a new link of the same subclass, and how the ByteBuffer helpers
 * putWith and repartition move position and limit. Each test builds its own links from the shared
 * empty input stream and byte sink.
 */
package com.facebook.wearable.connectivity.iolinks

import android.bluetooth.BluetoothSocket
import com.facebook.wearable.connectivity.iolinks.api.TransportType
import com.facebook.wearable.connectivity.wifi.api.WifiType
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class IOLinkTest {
  private val input = ByteArrayInputStream(ByteArray(0))
  private val output = ByteArrayOutputStream()

  /**
   * Robolectric makes the socket without running its constructor, and the private type field is
   * set by reflection so that the builders see an RFCOMM, L2CAP or SCO socket.
   */
  private fun bluetoothSocket(type: Int): BluetoothSocket =
      Shadow.newInstanceOf(BluetoothSocket::class.java).also {
        ReflectionHelpers.setField(it, "mType", type)
      }

  @Test
  fun buildsTheLinkOfEachTransportAndSocket() {
    // Every TransportType is built with a Wi-Fi type and IP address supplied, so none of them
    // throws, and the input stream is passed through unwrapped.
    for (type in TransportType.values()) {
      val link = buildIOLink(type, input, output, WifiType.SOFT_AP, "127.0.0.1")
      assertEquals(type, link.type)
      assertSame(input, link.inputStream)
    }
    // A TCP/IP link built without a Wi-Fi type and address is refused with IllegalStateException.
    assertThrows(IllegalStateException::class.java) {
      buildIOLink(TransportType.WifiTcpIp, input, output)
    }

    // Port 0 lets the OS pick a free port; the backlog of 1 is enough for the single loopback
    // client.
    ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
      Socket(server.inetAddress, server.localPort).use { socket ->
        server.accept().use { peer ->
          assertEquals(WifiType.STATION_AP, (socket.buildLink(WifiType.STATION_AP) as WifiIOLink).wifiType)
          val buffered = socket.buildLinkWithBufferedStreams(WifiType.SOFT_AP, "127.0.0.1", 16, 16)
          assertEquals("127.0.0.1", (buffered as WifiIOLink).ipAddress)
          assertTrue(buffered.inputStream is BufferedInputStream)
          // The byte reaches the peer only after flush, because the output stream is buffered with
          // 16 bytes.
          buffered.outputStream.write(7)
          buffered.outputStream.flush()
          assertEquals(7, peer.getInputStream().read())
        }
      }
    }

    assertEquals(TransportType.BleL2Cap, bluetoothSocket(BluetoothSocket.TYPE_RFCOMM).buildLink().type)
    // An RFCOMM socket becomes a BtcIOLink whose output is wrapped in a BufferedOutputStream.
    val rfcomm = bluetoothSocket(BluetoothSocket.TYPE_RFCOMM).buildLinkWithBufferedStreams(8, 8)
    assertTrue(rfcomm is BtcIOLink && rfcomm.outputStream is BufferedOutputStream)
    val l2cap = bluetoothSocket(BluetoothSocket.TYPE_L2CAP).buildLinkWithBufferedStreams(8, 8)
    assertEquals(TransportType.BleL2Cap, l2cap.type)
    // SCO sockets match no transport, so building the link throws IOException.
    assertThrows(IOException::class.java) {
      bluetoothSocket(BluetoothSocket.TYPE_SCO).buildLinkWithBufferedStreams(8, 8)
    }
  }

  @Test
  fun transformCopyMetadataAndSecurerKeepTheSubclassAndStreams() {
    // Identity transformer; only its identity matters, since the assertions compare references.
    val transformer =
        object : LinkTransformer {
          override fun transform(buffer: ByteBuffer) = buffer
        }
    val securer = object : IOStreamSecurer {}
    val stream = object : IOStream {}
    val tx = UUID.randomUUID()
    val rx = UUID.randomUUID()
    val wifi = WifiIOLink(WifiType.SOFT_AP, "127.0.0.1", inputStream = input, outputStream = output)

    // copy replaces only the named fields; the IP address and streams stay, and rxId stays null.
    val copied = wifi.copy(txId = tx, inputTransformer = transformer) as WifiIOLink
    assertEquals(listOf(tx, null), listOf(copied.txId, copied.rxId))
    assertSame(transformer, copied.inputTransformer)
    assertEquals("127.0.0.1", copied.ipAddress)
    assertSame(output, copied.outputStream)

    // Passing a securer and a stream turns on stream-link switching and clears both transformers.
    val secured = copied.transform(tx, rx, true, securer, stream)
    assertTrue(secured is WifiIOLink && secured.streamLinkSwitchingEnabled)
    assertEquals(listOf(null, null), listOf(secured.inputTransformer, secured.outputTransformer))
    assertSame(stream, secured.stream)
    // The transformer overload does the opposite: it clears the securer and the stream and turns
    // switching off, with tx and rx swapped here.
    val plain = secured.transform(rx, tx, transformer, transformer)
    assertEquals(listOf(rx, tx, false), listOf(plain.txId, plain.rxId, plain.streamLinkSwitchingEnabled))
    assertEquals(listOf(null, null), listOf(plain.streamSecurer, plain.stream))
    assertSame(transformer, plain.outputTransformer)

    // Wi-Fi metadata also carries the Wi-Fi type and IP address; the other link kinds carry only
    // the tx and rx ids.
    assertEquals(WifiLinkMetadata(WifiType.SOFT_AP, "127.0.0.1", tx, rx), secured.generateMetadata())
    val wired = WiredIOLink(tx, rx, input, output)
    assertEquals(WiredLinkMetadata(tx, rx), wired.generateMetadata())
    assertEquals(BtcLinkMetadata(tx, rx), BtcIOLink(tx, rx, input, output).generateMetadata())
    assertEquals(BleLinkMetadata(tx, rx), BleIOLink(tx, rx, input, output).generateMetadata())

    assertNull(wired.streamSecurer)
    wired.attachStreamSecurer(securer)
    assertSame(securer, wired.streamSecurer)
  }

  @Test
  fun putWithExtendsTheLimitAndRepartitionMovesUnreadBytesToTheFront() {
    val buffer = ByteBuffer.allocate(64)
    // After flip the buffer holds 10 readable zero bytes: position 0, limit 10.
    buffer.put(ByteArray(10)).flip()
    // The block starts writing at the old limit, so five bytes end at position 15 and the block
    // returns 15 - 10 = 5; afterwards the limit grows to 15 and the position goes back to 0.
    assertEquals(5, buffer.putWith { it.put(byteArrayOf(1, 2, 3, 4, 5)).position() - 10 })
    assertEquals(listOf(0, 15), listOf(buffer.position(), buffer.limit()))
    assertThrows(IllegalStateException::class.java) {
      buffer.putWith {
        it.put(6)
        error("stop")
      }
    }
    // Even when the block throws, the byte it wrote counts: the limit moves from 15 to 16.
    assertEquals(16, buffer.limit())

    // A buffer holding bytes 0..capacity-1, flipped for reading and advanced to the given
    // position.
    fun filled(position: Int, capacity: Int = 8) =
        ByteBuffer.allocate(capacity).apply {
          for (i in 0 until capacity) put(i.toByte())
          flip()
          position(position)
        }
    // Reads the remaining bytes through a duplicate, so the buffer's own position does not move.
    fun ByteBuffer.rest() = ByteArray(remaining()).also { duplicate().get(it) }

    // With nothing unread (position 8 of limit 8), repartition empties the buffer to position 0
    // and limit 0.
    val drained = filled(8).apply { repartition() }
    assertEquals(listOf(0, 0), listOf(drained.position(), drained.limit()))
    // Limit 6 of capacity 8 leaves room past the limit, and repartition then leaves position 2 and
    // limit 6 as they are.
    val roomLeft = filled(2).apply { limit(6) }
    roomLeft.repartition()
    assertEquals(listOf(2, 6), listOf(roomLeft.position(), roomLeft.limit()))
    // Bytes 5..7 move to indexes 0..2, which do not overlap their old place.
    val apart = filled(5).apply { repartition() }
    assertArrayEquals(byteArrayOf(5, 6, 7), apart.rest())
    assertEquals(0, apart.position())
    // Bytes 3..7 move to indexes 0..4, overlapping their old indexes 3..7, and still arrive
    // intact.
    val overlapping = filled(3).apply { repartition() }
    assertArrayEquals(byteArrayOf(3, 4, 5, 6, 7), overlapping.rest())
    assertEquals(0, overlapping.position())
  }
}
