package com.meta.wearable.dat.dwa.capability.stream.internal.protos;

/**
 * At most one of stream_start and stream_stop is set. The getter for an unset field returns its
 * default instance, not null.
 */
public interface StreamResponsePayloadOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartResponse stream_start = 1;</code>
   */
  boolean hasStreamStart();
  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartResponse stream_start = 1;</code>
   */
  StreamStartResponse getStreamStart();

  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopResponse stream_stop = 2;</code>
   */
  boolean hasStreamStop();
  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopResponse stream_stop = 2;</code>
   */
  StreamStopResponse getStreamStop();

  /**
   * Returns RESPONSETYPE_NOT_SET when neither field is set.
   */
  public StreamResponsePayload.ResponseTypeCase getResponseTypeCase();
}
