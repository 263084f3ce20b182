// Stand-in for the vendor datax channel and message types.
package com.facebook.wearable.datax

import java.nio.ByteBuffer

public class MessageInfo

public class LocalChannel

public class RemoteChannel(public val handle: Long)

public class TypedBuffer(public val type: Int, public val bytes: ByteBuffer?)

/** A datax service: reports channels as they connect and disconnect and the buffers they send. */
public interface Service {
  public fun setOnConnected(callback: (RemoteChannel) -> Unit)

  public fun setOnDisconnected(callback: (RemoteChannel) -> Unit)

  public fun setOnReceived(callback: (RemoteChannel, TypedBuffer) -> Unit)
}

public enum class Error {
  ServiceNotFound,
  ServiceLost,
  ServiceRestored,
}

public class ProtocolException(public val error: Error) : Exception("datax protocol error: $error")
