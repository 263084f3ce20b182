// Stand-in for the vendor datax connection: sends through the function it is built with; no datax
// framing here, so received bytes are dropped.
package com.facebook.wearable.datax

import java.io.IOException
import java.nio.ByteBuffer

public class Connection(
    private val sender: (buffer: ByteBuffer, handler: (IOException?) -> Unit) -> Unit,
) {
  public fun reset() {}

  public fun onReceivedWithInterrupt(buffer: ByteBuffer) {}
}
