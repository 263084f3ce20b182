/*
 * Defines the sealed link type. A link pairs an input and an output stream with optional tx and rx
 * ids, transformers, a stream securer, an IOStream and a link-switching flag. The file also holds
 * factories that build links from a transport type or a BluetoothSocket. buildIOLink chooses the
 * concrete subclass from the TransportType. After that, changes produce new links through withIo
 * or copy; only streamSecurer can be replaced in place.
 */
package com.facebook.wearable.connectivity.iolinks

import android.bluetooth.BluetoothSocket
import com.facebook.wearable.connectivity.iolinks.api.TransportType
import com.facebook.wearable.connectivity.iolinks.api.TransportType.BleL2Cap
import com.facebook.wearable.connectivity.iolinks.api.TransportType.BtcRfcomm
import com.facebook.wearable.connectivity.iolinks.api.TransportType.WifiTcpIp
import com.facebook.wearable.connectivity.iolinks.api.TransportType.WiredTCP
import com.facebook.wearable.connectivity.wifi.api.WifiType
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * Only streamSecurer is a var, and attachStreamSecurer relies on that; every other property is
 * fixed at construction.
 */
public sealed class IOLink(
    public val txId: UUID?,
    public val rxId: UUID?,
    public val inputStream: InputStream,
    public val outputStream: OutputStream,
    public val inputTransformer: LinkTransformer?,
    public val outputTransformer: LinkTransformer?,
    public var streamSecurer: IOStreamSecurer?,
    public val stream: IOStream?,
    public val streamLinkSwitchingEnabled: Boolean
) {
    public abstract val type: TransportType

    /**
     * Each subclass returns an instance of its own class. The defaults read this link's
     * properties, so a call that names only some arguments keeps the rest, including the same
     * stream objects.
     */
    public abstract fun withIo(
        txId: UUID? = this.txId,
        rxId: UUID? = this.rxId,
        inputStream: InputStream = this.inputStream,
        outputStream: OutputStream = this.outputStream,
        inputTransformer: LinkTransformer? = this.inputTransformer,
        outputTransformer: LinkTransformer? = this.outputTransformer,
        streamSecurer: IOStreamSecurer? = this.streamSecurer,
        stream: IOStream? = this.stream,
        streamLinkSwitchingEnabled: Boolean = this.streamLinkSwitchingEnabled,
    ): IOLink

    /**
     * Passes every argument to withIo by position, so its parameter order must stay in step with
     * withIo's.
     */
    public fun copy(
        txId: UUID? = this.txId,
        rxId: UUID? = this.rxId,
        inputStream: InputStream = this.inputStream,
        outputStream: OutputStream = this.outputStream,
        inputTransformer: LinkTransformer? = this.inputTransformer,
        outputTransformer: LinkTransformer? = this.outputTransformer,
        streamSecurer: IOStreamSecurer? = this.streamSecurer,
        stream: IOStream? = this.stream,
        streamLinkSwitchingEnabled: Boolean = this.streamLinkSwitchingEnabled
    ): IOLink =
        withIo(
            txId,
            rxId,
            inputStream,
            outputStream,
            inputTransformer,
            outputTransformer,
            streamSecurer,
            stream,
            streamLinkSwitchingEnabled
        )
}

/**
 * The when has no else branch, so every TransportType needs a case. wifiType and ipAddress are
 * read only for WifiTcpIp.
 */
fun buildIOLink(
    type: TransportType,
    inputStream: InputStream,
    outputStream: OutputStream,
    wifiType: WifiType? = null,
    ipAddress: String? = null,
): IOLink =
    when (type) {
        // New BLE links get the constructor defaults: null ids, transformers, securer and stream,
        // with switching off.
        BleL2Cap -> BleIOLink(
            inputStream = inputStream,
            outputStream = outputStream,
        )
        BtcRfcomm -> BtcIOLink(
            inputStream = inputStream,
            outputStream = outputStream,
        )
        // A null wifiType throws IllegalStateException with this message before any link is built.
        WifiTcpIp -> WifiIOLink(
            checkNotNull(wifiType) { "WifiTcpIp link requires a non-null WifiType" },
            ipAddress = ipAddress,
            inputStream = inputStream,
            outputStream = outputStream,
        )
        WiredTCP -> WiredIOLink(
            inputStream = inputStream,
            outputStream = outputStream,
        )
    }

fun BluetoothSocket.buildLink(): IOLink =
    buildIOLink(BleL2Cap, inputStream, outputStream)

fun BluetoothSocket.buildLinkWithBufferedStreams(
    inputBufferSize: Int,
    outputBufferSize: Int
): IOLink {
    // RFCOMM sockets become BtcRfcomm and L2CAP sockets become BleL2Cap. Any other connection type
    // throws IOException before the streams are wrapped in buffers.
    val transportType = when (this.connectionType) {
        BluetoothSocket.TYPE_RFCOMM -> BtcRfcomm
        BluetoothSocket.TYPE_L2CAP -> BleL2Cap
        else -> throw IOException(
            "Error occurred attempting to " +
                "map bluetooth socket connection type to transport type." +
                "Connection type $connectionType is unsupported!  " +
                "Currently only support values are " +
                "[1 : TYPE_RFCOMM " +
                ",and 2: TYPE_L2CAP]"
        )
    }
    return buildIOLink(
        type = transportType,
        inputStream = BufferedInputStream(inputStream, inputBufferSize),
        outputStream = BufferedOutputStream(outputStream, outputBufferSize),
    )
}
