// Stand-in for the vendor stream-security hooks that an IOLink carries; no crypto here.
package com.facebook.wearable.connectivity.iolinks

import java.nio.ByteBuffer

public interface IOStreamSecurer

public interface IOStream

/** Buffers still queued for sending and already received when a link is switched. */
public data class IOLinkInputRollover(
    val queued: List<ByteBuffer>,
    val received: List<ByteBuffer>,
)

public class RepartitionPositionException(cause: IllegalArgumentException) :
    RuntimeException(cause)
