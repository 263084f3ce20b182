package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

/**
 * <pre>
 * Top level message defn, to group capture related events
 * </pre>
 */
public final class CaptureEventPayload extends com.google.protobuf.GeneratedMessageLite<
    CaptureEventPayload, CaptureEventPayload.Builder> implements
    CaptureEventPayloadOrBuilder {
  private CaptureEventPayload() {
  }
  private int eventTypeCase_ = 0;
  private java.lang.Object eventType_;
  public enum EventTypeCase {
    CAPTURE_EVENT(1),
    EVENTTYPE_NOT_SET(0);
    private final int value;
    private EventTypeCase(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static EventTypeCase valueOf(int value) {
      return forNumber(value);
    }

    public static EventTypeCase forNumber(int value) {
      switch (value) {
        case 1: return CAPTURE_EVENT;
        case 0: return EVENTTYPE_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  public EventTypeCase
  getEventTypeCase() {
    return EventTypeCase.forNumber(
        eventTypeCase_);
  }

  private void clearEventType() {
    eventTypeCase_ = 0;
    eventType_ = null;
  }

  public static final int CAPTURE_EVENT_FIELD_NUMBER = 1;
  /**
   * <pre>
   * Capture event 
   * </pre>
   */
  public boolean hasCaptureEvent() {
    return eventTypeCase_ == 1;
  }
  /**
   * <pre>
   * Capture event 
   * </pre>
   */
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent getCaptureEvent() {
    if (eventTypeCase_ == 1) {
       return (com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent) eventType_;
    }
    return com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent.getDefaultInstance();
  }
  /**
   * <pre>
   * Capture event 
   * </pre>
   */
  private void setCaptureEvent(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent value) {
    value.getClass();
  eventType_ = value;
    eventTypeCase_ = 1;
  }
  /**
   * <pre>
   * Capture event 
   * </pre>
   */
  private void mergeCaptureEvent(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent value) {
    value.getClass();
  if (eventTypeCase_ == 1
        && eventType_ != com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent.getDefaultInstance()) {
      eventType_ = com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent.newBuilder((com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent) eventType_)
          .mergeFrom(value).buildPartial();
    } else {
      eventType_ = value;
    }
    eventTypeCase_ = 1;
  }
  /**
   * <pre>
   * Capture event 
   * </pre>
   */
  private void clearCaptureEvent() {
    if (eventTypeCase_ == 1) {
      eventTypeCase_ = 0;
      eventType_ = null;
    }
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * <pre>
   * Top level message defn, to group capture related events
   * </pre>
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload, Builder> implements
      com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayloadOrBuilder {
    // Construct using com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
    public EventTypeCase
        getEventTypeCase() {
      return instance.getEventTypeCase();
    }

    public Builder clearEventType() {
      copyOnWrite();
      instance.clearEventType();
      return this;
    }


    /**
     * <pre>
     * Capture event 
     * </pre>
     */
    @java.lang.Override
    public boolean hasCaptureEvent() {
      return instance.hasCaptureEvent();
    }
    /**
     * <pre>
     * Capture event 
     * </pre>
     */
    @java.lang.Override
    public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent getCaptureEvent() {
      return instance.getCaptureEvent();
    }
    /**
     * <pre>
     * Capture event 
     * </pre>
     */
    public Builder setCaptureEvent(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent value) {
      copyOnWrite();
      instance.setCaptureEvent(value);
      return this;
      }
    /**
     * <pre>
     * Capture event 
     * </pre>
     */
    public Builder setCaptureEvent(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent.Builder builderForValue) {
      copyOnWrite();
      instance.setCaptureEvent(builderForValue.build());
      return this;
    }
    /**
     * <pre>
     * Capture event 
     * </pre>
     */
    public Builder mergeCaptureEvent(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent value) {
      copyOnWrite();
      instance.mergeCaptureEvent(value);
      return this;
    }
    /**
     * <pre>
     * Capture event 
     * </pre>
     */
    public Builder clearCaptureEvent() {  copyOnWrite();
      instance.clearCaptureEvent();
      return this;
    }

  }
  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "eventType_",
            "eventTypeCase_",
            com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent.class,
          };
          java.lang.String info =
              "\u0000\u0001\u0001\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001<\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload> parser = PARSER;
        if (parser == null) {
          synchronized (com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload>(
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


  private static final com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload DEFAULT_INSTANCE;
  static {
    CaptureEventPayload defaultInstance = new CaptureEventPayload();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      CaptureEventPayload.class, defaultInstance);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<CaptureEventPayload> PARSER;

  public static com.google.protobuf.Parser<CaptureEventPayload> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
