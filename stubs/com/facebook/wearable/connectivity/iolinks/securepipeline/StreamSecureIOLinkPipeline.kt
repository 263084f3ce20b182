// Stand-in for the vendor secure link pipeline: no link is ever attached here, so a send fails
// and nothing is received.
package com.facebook.wearable.connectivity.iolinks.securepipeline

import com.facebook.wearable.connectivity.iolinks.api.TransportType
import com.facebook.wearable.datax.util.IOScheduler
import java.io.IOException
import java.nio.ByteBuffer

public class StreamSecureIOLinkInputRollover(
    public val queued: List<ByteBuffer>,
    public val received: List<ByteBuffer>,
)

public class StreamSecureIOLinkClosedRemotely(public val type: TransportType?) :
    IOException("Link closed remotely: $type")

public class StreamSecureIOLinkPipeline(
    public val name: String,
    scheduler: IOScheduler,
) {
  public class ReceiveContext(public val buffer: ByteBuffer)

  public fun send(buffer: ByteBuffer, handler: (IOException?) -> Unit) {
    handler(IOException("$name: no link attached"))
  }

  // With no link attached nothing is received and no input or output fails, so these handlers
  // are never called.
  public fun setOnReceived(callback: (ReceiveContext) -> Unit) {}

  public fun setStreamReceived(callback: (ReceiveContext) -> Unit) {}

  public fun setOnInputFailure(callback: (IOException) -> Unit) {}

  public fun setOnOutputFailure(callback: (IOException) -> Unit) {}

  public fun detach() {}
}
