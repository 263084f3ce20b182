package com.meta.wearable.dat.dwa.capability.stream.internal.protos;

/**
 * Top-level stream request payload.
 *
 * oneof_name = "request_type"
 */
public final  class StreamRequestPayload extends
    com.google.protobuf.GeneratedMessageLite<
        StreamRequestPayload, StreamRequestPayload.Builder> implements
    StreamRequestPayloadOrBuilder {
  private StreamRequestPayload() {
  }
  /**
   * Which field of the request_type oneof is set.
   */
  public enum RequestTypeCase {
    STREAM_START(1),
    STREAM_STOP(2),
    REQUESTTYPE_NOT_SET(0);
    private final int value;
    private RequestTypeCase(int value) {
      this.value = value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static RequestTypeCase valueOf(int value) {
      return forNumber(value);
    }

    public static RequestTypeCase forNumber(int value) {
      switch (value) {
        case 1: return STREAM_START;
        case 2: return STREAM_STOP;
        case 0: return REQUESTTYPE_NOT_SET;
        default: return null;
      }
    }
    public final int getNumber() {
      return this.value;
    }
  };

  @java.lang.Override
  public final RequestTypeCase
  getRequestTypeCase() {
    return RequestTypeCase.forNumber(
        requestTypeCase_);
  }

  private void clearRequestType() {
    requestTypeCase_ = 0;
    requestType_ = null;
  }

  public static final int STREAM_START_FIELD_NUMBER = 1;
  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartRequest stream_start = 1;</code>
   */
  @java.lang.Override
  public final boolean hasStreamStart() {
    return requestTypeCase_ == 1;
  }
  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartRequest stream_start = 1;</code>
   */
  @java.lang.Override
  public final StreamStartRequest getStreamStart() {
    if (requestTypeCase_ == 1) {
       return (StreamStartRequest) requestType_;
    }
    return StreamStartRequest.getDefaultInstance();
  }
  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartRequest stream_start = 1;</code>
   */
  private void setStreamStart(StreamStartRequest value) {
    value.getClass();
  requestType_ = value;
    requestTypeCase_ = 1;
  }
  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartRequest stream_start = 1;</code>
   */
  private void clearStreamStart() {
    if (requestTypeCase_ == 1) {
      requestTypeCase_ = 0;
      requestType_ = null;
    }
  }
  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartRequest stream_start = 1;</code>
   */
  @SuppressWarnings({"ReferenceEquality", "UnusedVariable"})
  private void mergeStreamStart(StreamStartRequest value) {
    value.getClass();
  if (requestTypeCase_ == 1
        && requestType_ != StreamStartRequest.getDefaultInstance()) {
      requestType_ = StreamStartRequest.newBuilder((StreamStartRequest) requestType_)
          .mergeFrom(value).buildPartial();
    } else {
      requestType_ = value;
    }
    requestTypeCase_ = 1;
  }

  public static final int STREAM_STOP_FIELD_NUMBER = 2;
  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopRequest stream_stop = 2;</code>
   */
  @java.lang.Override
  public final boolean hasStreamStop() {
    return requestTypeCase_ == 2;
  }
  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopRequest stream_stop = 2;</code>
   */
  @java.lang.Override
  public final StreamStopRequest getStreamStop() {
    if (requestTypeCase_ == 2) {
       return (StreamStopRequest) requestType_;
    }
    return StreamStopRequest.getDefaultInstance();
  }
  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopRequest stream_stop = 2;</code>
   */
  private void setStreamStop(StreamStopRequest value) {
    value.getClass();
  requestType_ = value;
    requestTypeCase_ = 2;
  }
  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopRequest stream_stop = 2;</code>
   */
  private void clearStreamStop() {
    if (requestTypeCase_ == 2) {
      requestTypeCase_ = 0;
      requestType_ = null;
    }
  }
  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopRequest stream_stop = 2;</code>
   */
  @SuppressWarnings({"ReferenceEquality", "UnusedVariable"})
  private void mergeStreamStop(StreamStopRequest value) {
    value.getClass();
  if (requestTypeCase_ == 2
        && requestType_ != StreamStopRequest.getDefaultInstance()) {
      requestType_ = StreamStopRequest.newBuilder((StreamStopRequest) requestType_)
          .mergeFrom(value).buildPartial();
    } else {
      requestType_ = value;
    }
    requestTypeCase_ = 2;
  }

  public static StreamRequestPayload parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static StreamRequestPayload parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static StreamRequestPayload parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static StreamRequestPayload parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static StreamRequestPayload parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static StreamRequestPayload parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static StreamRequestPayload parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static StreamRequestPayload parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static StreamRequestPayload parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static StreamRequestPayload parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static StreamRequestPayload parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static StreamRequestPayload parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(StreamRequestPayload prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Top-level stream request payload.
   *
   * oneof_name = "request_type"
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        StreamRequestPayload, Builder> implements
      StreamRequestPayloadOrBuilder {
    // Construct using com.meta.wearable.dat.dwa.capability.stream.internal.protos.StreamRequestPayload.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @java.lang.Override
    public final RequestTypeCase
        getRequestTypeCase() {
      return instance.getRequestTypeCase();
    }

    public final Builder clearRequestType() {
      copyOnWrite();
      instance.clearRequestType();
      return this;
    }

    /**
     * <pre>
     * Start a stream.
     * </pre>
     *
     * <code>StreamStartRequest stream_start = 1;</code>
     */
    @java.lang.Override
    public final boolean hasStreamStart() {
      return instance.hasStreamStart();
    }
    /**
     * <pre>
     * Start a stream.
     * </pre>
     *
     * <code>StreamStartRequest stream_start = 1;</code>
     */
    @java.lang.Override
    public final StreamStartRequest getStreamStart() {
      return instance.getStreamStart();
    }
    /**
     * <pre>
     * Start a stream.
     * </pre>
     *
     * <code>StreamStartRequest stream_start = 1;</code>
     */
    public final Builder setStreamStart(StreamStartRequest value) {
      copyOnWrite();
      instance.setStreamStart(value);
      return this;
      }
    /**
     * <pre>
     * Start a stream.
     * </pre>
     *
     * <code>StreamStartRequest stream_start = 1;</code>
     */
    public final Builder setStreamStart(
        StreamStartRequest.Builder builderForValue) {
      copyOnWrite();
      instance.setStreamStart(builderForValue.build());
      return this;
    }
    /**
     * <pre>
     * Start a stream.
     * </pre>
     *
     * <code>StreamStartRequest stream_start = 1;</code>
     */
    public final Builder mergeStreamStart(StreamStartRequest value) {
      copyOnWrite();
      instance.mergeStreamStart(value);
      return this;
    }
    /**
     * <pre>
     * Start a stream.
     * </pre>
     *
     * <code>StreamStartRequest stream_start = 1;</code>
     */
    public final Builder clearStreamStart() {
      copyOnWrite();
      instance.clearStreamStart();
      return this;
    }

    /**
     * <pre>
     * Stop a stream.
     * </pre>
     *
     * <code>StreamStopRequest stream_stop = 2;</code>
     */
    @java.lang.Override
    public final boolean hasStreamStop() {
      return instance.hasStreamStop();
    }
    /**
     * <pre>
     * Stop a stream.
     * </pre>
     *
     * <code>StreamStopRequest stream_stop = 2;</code>
     */
    @java.lang.Override
    public final StreamStopRequest getStreamStop() {
      return instance.getStreamStop();
    }
    /**
     * <pre>
     * Stop a stream.
     * </pre>
     *
     * <code>StreamStopRequest stream_stop = 2;</code>
     */
    public final Builder setStreamStop(StreamStopRequest value) {
      copyOnWrite();
      instance.setStreamStop(value);
      return this;
      }
    /**
     * <pre>
     * Stop a stream.
     * </pre>
     *
     * <code>StreamStopRequest stream_stop = 2;</code>
     */
    public final Builder setStreamStop(
        StreamStopRequest.Builder builderForValue) {
      copyOnWrite();
      instance.setStreamStop(builderForValue.build());
      return this;
    }
    /**
     * <pre>
     * Stop a stream.
     * </pre>
     *
     * <code>StreamStopRequest stream_stop = 2;</code>
     */
    public final Builder mergeStreamStop(StreamStopRequest value) {
      copyOnWrite();
      instance.mergeStreamStop(value);
      return this;
    }
    /**
     * <pre>
     * Stop a stream.
     * </pre>
     *
     * <code>StreamStopRequest stream_stop = 2;</code>
     */
    public final Builder clearStreamStop() {
      copyOnWrite();
      instance.clearStreamStop();
      return this;
    }
  }

  @SuppressWarnings({"unchecked", "fallthrough"})
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new StreamRequestPayload();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "requestType_",
            "requestTypeCase_",
            StreamStartRequest.class,
            StreamStopRequest.class,
          };
          java.lang.String info =
              "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002" +
              "<\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<StreamRequestPayload> parser = PARSER;
        if (parser == null) {
          synchronized (StreamRequestPayload.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<StreamRequestPayload>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final StreamRequestPayload DEFAULT_INSTANCE;
  static {
    StreamRequestPayload defaultInstance = new StreamRequestPayload();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      StreamRequestPayload.class, defaultInstance);
  }

  public static StreamRequestPayload getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<StreamRequestPayload> PARSER;

  public static com.google.protobuf.Parser<StreamRequestPayload> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  private int requestTypeCase_ = 0;
  private java.lang.Object requestType_;
}
