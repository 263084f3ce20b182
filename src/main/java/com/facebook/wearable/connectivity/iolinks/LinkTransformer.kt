package com.facebook.wearable.connectivity.iolinks

import java.nio.ByteBuffer

/**
 * Callers should use the returned buffer, which need not be the one passed in.
 */
interface LinkTransformer {
  /** Apply any necessary transformations of bytes on the provided data */
  fun transform(buffer: ByteBuffer): ByteBuffer
}
