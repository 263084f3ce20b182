package com.meta.wearable.dat.dwa.capability.stream.internal.protos;

/**
 * Top-level stream response payload.
 *
 * oneof_name = "response_type"
 */
public final  class StreamResponsePayload extends
    com.google.protobuf.GeneratedMessageLite<
        StreamResponsePayload, StreamResponsePayload.Builder> implements
    StreamResponsePayloadOrBuilder {
  private StreamResponsePayload() {
  }
  /**
   * Which field of the response_type oneof is set.
   */
  public enum ResponseTypeCase {
    STREAM_START(1),
    STREAM_STOP(2),
    RESPONSETYPE_NOT_SET(0);
    private final int value;
    private ResponseTypeCase(int value) {
      this.value = value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ResponseTypeCase valueOf(int value) {
      return forNumber(value);
    }

    public static ResponseTypeCase forNumber(int value) {
      switch (value) {
        case 1: return STREAM_START;
        case 2: return STREAM_STOP;
        case 0: return RESPONSETYPE_NOT_SET;
        default: return null;
      }
    }
    public final int getNumber() {
      return this.value;
    }
  };

  @java.lang.Override
  public final ResponseTypeCase
  getResponseTypeCase() {
    return ResponseTypeCase.forNumber(
        responseTypeCase_);
  }

  private void clearResponseType() {
    responseTypeCase_ = 0;
    responseType_ = null;
  }

  public static final int STREAM_START_FIELD_NUMBER = 1;
  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartResponse stream_start = 1;</code>
   */
  @java.lang.Override
  public final boolean hasStreamStart() {
    return responseTypeCase_ == 1;
  }
  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartResponse stream_start = 1;</code>
   */
  @java.lang.Override
  public final StreamStartResponse getStreamStart() {
    if (responseTypeCase_ == 1) {
       return (StreamStartResponse) responseType_;
    }
    return StreamStartResponse.getDefaultInstance();
  }
  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartResponse stream_start = 1;</code>
   */
  private void setStreamStart(StreamStartResponse value) {
    value.getClass();
  responseType_ = value;
    responseTypeCase_ = 1;
  }
  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartResponse stream_start = 1;</code>
   */
  private void clearStreamStart() {
    if (responseTypeCase_ == 1) {
      responseTypeCase_ = 0;
      responseType_ = null;
    }
  }
  /**
   * <pre>
   * Start a stream.
   * </pre>
   *
   * <code>StreamStartResponse stream_start = 1;</code>
   */
  @SuppressWarnings({"ReferenceEquality", "UnusedVariable"})
  private void mergeStreamStart(StreamStartResponse value) {
    value.getClass();
  if (responseTypeCase_ == 1
        && responseType_ != StreamStartResponse.getDefaultInstance()) {
      responseType_ = StreamStartResponse.newBuilder((StreamStartResponse) responseType_)
          .mergeFrom(value).buildPartial();
    } else {
      responseType_ = value;
    }
    responseTypeCase_ = 1;
  }

  public static final int STREAM_STOP_FIELD_NUMBER = 2;
  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopResponse stream_stop = 2;</code>
   */
  @java.lang.Override
  public final boolean hasStreamStop() {
    return responseTypeCase_ == 2;
  }
  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopResponse stream_stop = 2;</code>
   */
  @java.lang.Override
  public final StreamStopResponse getStreamStop() {
    if (responseTypeCase_ == 2) {
       return (StreamStopResponse) responseType_;
    }
    return StreamStopResponse.getDefaultInstance();
  }
  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopResponse stream_stop = 2;</code>
   */
  private void setStreamStop(StreamStopResponse value) {
    value.getClass();
  responseType_ = value;
    responseTypeCase_ = 2;
  }
  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopResponse stream_stop = 2;</code>
   */
  private void clearStreamStop() {
    if (responseTypeCase_ == 2) {
      responseTypeCase_ = 0;
      responseType_ = null;
    }
  }
  /**
   * <pre>
   * Stop a stream.
   * </pre>
   *
   * <code>StreamStopResponse stream_stop = 2;</code>
   */
  @SuppressWarnings({"ReferenceEquality", "UnusedVariable"})
  private void mergeStreamStop(StreamStopResponse value) {
    value.getClass();
  if (responseTypeCase_ == 2
        && responseType_ != StreamStopResponse.getDefaultInstance()) {
      responseType_ = StreamStopResponse.newBuilder((StreamStopResponse) responseType_)
          .mergeFrom(value).buildPartial();
    } else {
      responseType_ = value;
    }
    responseTypeCase_ = 2;
  }

  public static StreamResponsePayload parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static StreamResponsePayload parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static StreamResponsePayload parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static StreamResponsePayload parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static StreamResponsePayload parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static StreamResponsePayload parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static StreamResponsePayload parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static StreamResponsePayload parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static StreamResponsePayload parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static StreamResponsePayload parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static StreamResponsePayload parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static StreamResponsePayload parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(StreamResponsePayload prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Top-level stream response payload.
   *
   * oneof_name = "response_type"
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        StreamResponsePayload, Builder> implements
      StreamResponsePayloadOrBuilder {
    // Construct using com.meta.wearable.dat.dwa.capability.stream.internal.protos.StreamResponsePayload.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @java.lang.Override
    public final ResponseTypeCase
        getResponseTypeCase() {
      return instance.getResponseTypeCase();
    }

    public final Builder clearResponseType() {
      copyOnWrite();
      instance.clearResponseType();
      return this;
    }

    /**
     * <pre>
     * Start a stream.
     * </pre>
     *
     * <code>StreamStartResponse stream_start = 1;</code>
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
     * <code>StreamStartResponse stream_start = 1;</code>
     */
    @java.lang.Override
    public final StreamStartResponse getStreamStart() {
      return instance.getStreamStart();
    }
    /**
     * <pre>
     * Start a stream.
     * </pre>
     *
     * <code>StreamStartResponse stream_start = 1;</code>
     */
    public final Builder setStreamStart(StreamStartResponse value) {
      copyOnWrite();
      instance.setStreamStart(value);
      return this;
      }
    /**
     * <pre>
     * Start a stream.
     * </pre>
     *
     * <code>StreamStartResponse stream_start = 1;</code>
     */
    public final Builder setStreamStart(
        StreamStartResponse.Builder builderForValue) {
      copyOnWrite();
      instance.setStreamStart(builderForValue.build());
      return this;
    }
    /**
     * <pre>
     * Start a stream.
     * </pre>
     *
     * <code>StreamStartResponse stream_start = 1;</code>
     */
    public final Builder mergeStreamStart(StreamStartResponse value) {
      copyOnWrite();
      instance.mergeStreamStart(value);
      return this;
    }
    /**
     * <pre>
     * Start a stream.
     * </pre>
     *
     * <code>StreamStartResponse stream_start = 1;</code>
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
     * <code>StreamStopResponse stream_stop = 2;</code>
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
     * <code>StreamStopResponse stream_stop = 2;</code>
     */
    @java.lang.Override
    public final StreamStopResponse getStreamStop() {
      return instance.getStreamStop();
    }
    /**
     * <pre>
     * Stop a stream.
     * </pre>
     *
     * <code>StreamStopResponse stream_stop = 2;</code>
     */
    public final Builder setStreamStop(StreamStopResponse value) {
      copyOnWrite();
      instance.setStreamStop(value);
      return this;
      }
    /**
     * <pre>
     * Stop a stream.
     * </pre>
     *
     * <code>StreamStopResponse stream_stop = 2;</code>
     */
    public final Builder setStreamStop(
        StreamStopResponse.Builder builderForValue) {
      copyOnWrite();
      instance.setStreamStop(builderForValue.build());
      return this;
    }
    /**
     * <pre>
     * Stop a stream.
     * </pre>
     *
     * <code>StreamStopResponse stream_stop = 2;</code>
     */
    public final Builder mergeStreamStop(StreamStopResponse value) {
      copyOnWrite();
      instance.mergeStreamStop(value);
      return this;
    }
    /**
     * <pre>
     * Stop a stream.
     * </pre>
     *
     * <code>StreamStopResponse stream_stop = 2;</code>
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
        return new StreamResponsePayload();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "responseType_",
            "responseTypeCase_",
            StreamStartResponse.class,
            StreamStopResponse.class,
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
        com.google.protobuf.Parser<StreamResponsePayload> parser = PARSER;
        if (parser == null) {
          synchronized (StreamResponsePayload.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<StreamResponsePayload>(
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


  private static final StreamResponsePayload DEFAULT_INSTANCE;
  static {
    StreamResponsePayload defaultInstance = new StreamResponsePayload();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      StreamResponsePayload.class, defaultInstance);
  }

  public static StreamResponsePayload getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<StreamResponsePayload> PARSER;

  public static com.google.protobuf.Parser<StreamResponsePayload> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  private int responseTypeCase_ = 0;
  private java.lang.Object responseType_;
}
