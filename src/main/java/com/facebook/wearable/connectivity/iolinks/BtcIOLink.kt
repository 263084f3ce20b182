/*
 * Defines the Bluetooth Classic RFCOMM kind of IOLink. It forwards every constructor argument to
 * the IOLink base and reports BtcRfcomm as its type. withIo returns a new BtcIOLink, so links
 * derived through the base class stay RFCOMM links.
 */
package com.facebook.wearable.connectivity.iolinks

import com.facebook.wearable.connectivity.iolinks.api.TransportType
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * Callers must pass both streams. Everything else is optional: ids, transformers, securer and
 * stream start as null and stream link switching starts as false.
 */
public class BtcIOLink public constructor(
    txId: UUID? = null,
    rxId: UUID? = null,
    inputStream: InputStream,
    outputStream: OutputStream,
    inputTransformer: LinkTransformer? = null,
    outputTransformer: LinkTransformer? = null,
    streamSecurer: IOStreamSecurer? = null,
    stream: IOStream? = null,
    streamLinkSwitchingEnabled: Boolean = false,
) : IOLink(
        txId,
        rxId,
        inputStream,
        outputStream,
        inputTransformer,
        outputTransformer,
        streamSecurer,
        stream,
        streamLinkSwitchingEnabled
    ) {
    override val type: TransportType = TransportType.BtcRfcomm

    override fun withIo(
        txId: UUID?,
        rxId: UUID?,
        inputStream: InputStream,
        outputStream: OutputStream,
        inputTransformer: LinkTransformer?,
        outputTransformer: LinkTransformer?,
        streamSecurer: IOStreamSecurer?,
        stream: IOStream?,
        streamLinkSwitchingEnabled: Boolean,
    ): BtcIOLink =
        BtcIOLink(
            txId = txId,
            rxId = rxId,
            inputStream = inputStream,
            outputStream = outputStream,
            inputTransformer = inputTransformer,
            outputTransformer = outputTransformer,
            streamSecurer = streamSecurer,
            stream = stream,
            streamLinkSwitchingEnabled = streamLinkSwitchingEnabled,
        )
}
