package com.facebook.wearable.connectivity.iolinks

import com.facebook.wearable.connectivity.iolinks.api.TransportType
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * streamSecurer is the only mutable field. A new subclass must also be handled in
 * generateMetadata.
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
     * Defaults read the current values, so callers name only the fields they change. Each subclass
     * returns its own type.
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
     * The result shares this link's stream objects, so closing either link's streams affects both.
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
