package com.meta.wearable.dat.dwa.capability.stream.internal.protos;

/**
 * At most one of stream_start and stream_stop is set. The getter for an unset field returns its
 * default instance, not null.
 */
public interface StreamRequestPayloadOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartRequest stream_start = 1;</code>
   */
  boolean hasStreamStart();
  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartRequest stream_start = 1;</code>
   */
  StreamStartRequest getStreamStart();

  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopRequest stream_stop = 2;</code>
   */
  boolean hasStreamStop();
  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopRequest stream_stop = 2;</code>
   */
  StreamStopRequest getStreamStop();

  /**
   * Returns REQUESTTYPE_NOT_SET when neither field is set.
   */
  public StreamRequestPayload.RequestTypeCase getRequestTypeCase();
}
