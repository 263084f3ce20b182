package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

/**
 * <pre>
 * Event wrapping all capture results.
 * </pre>
 */
public final class CaptureEvent extends com.google.protobuf.GeneratedMessageLite<
    CaptureEvent, CaptureEvent.Builder> implements
    CaptureEventOrBuilder {
  private CaptureEvent() {
  }
  private int captureEventCase_ = 0;
  private java.lang.Object captureEvent_;
  public enum CaptureEventCase {
    PHOTO_RESULT(1),
    CAPTURE_ERROR(2),
    CAPTUREEVENT_NOT_SET(0);
    private final int value;
    private CaptureEventCase(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static CaptureEventCase valueOf(int value) {
      return forNumber(value);
    }

    public static CaptureEventCase forNumber(int value) {
      switch (value) {
        case 1: return PHOTO_RESULT;
        case 2: return CAPTURE_ERROR;
        case 0: return CAPTUREEVENT_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  public CaptureEventCase
  getCaptureEventCase() {
    return CaptureEventCase.forNumber(
        captureEventCase_);
  }

  private void clearCaptureEvent() {
    captureEventCase_ = 0;
    captureEvent_ = null;
  }

  public static final int PHOTO_RESULT_FIELD_NUMBER = 1;
  /**
   * <pre>
   * Capture result from the photo capturing process.
   * </pre>
   */
  public boolean hasPhotoResult() {
    return captureEventCase_ == 1;
  }
  /**
   * <pre>
   * Capture result from the photo capturing process.
   * </pre>
   */
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult getPhotoResult() {
    if (captureEventCase_ == 1) {
       return (com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult) captureEvent_;
    }
    return com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult.getDefaultInstance();
  }
  /**
   * <pre>
   * Capture result from the photo capturing process.
   * </pre>
   */
  private void setPhotoResult(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult value) {
    value.getClass();
  captureEvent_ = value;
    captureEventCase_ = 1;
  }
  /**
   * <pre>
   * Capture result from the photo capturing process.
   * </pre>
   */
  private void mergePhotoResult(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult value) {
    value.getClass();
  if (captureEventCase_ == 1
        && captureEvent_ != com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult.getDefaultInstance()) {
      captureEvent_ = com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult.newBuilder((com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult) captureEvent_)
          .mergeFrom(value).buildPartial();
    } else {
      captureEvent_ = value;
    }
    captureEventCase_ = 1;
  }
  /**
   * <pre>
   * Capture result from the photo capturing process.
   * </pre>
   */
  private void clearPhotoResult() {
    if (captureEventCase_ == 1) {
      captureEventCase_ = 0;
      captureEvent_ = null;
    }
  }

  public static final int CAPTURE_ERROR_FIELD_NUMBER = 2;
  /**
   * <pre>
   * Generic error outcome of a capture process.
   * </pre>
   */
  public boolean hasCaptureError() {
    return captureEventCase_ == 2;
  }
  /**
   * <pre>
   * Generic error outcome of a capture process.
   * </pre>
   */
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError getCaptureError() {
    if (captureEventCase_ == 2) {
       return (com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError) captureEvent_;
    }
    return com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError.getDefaultInstance();
  }
  /**
   * <pre>
   * Generic error outcome of a capture process.
   * </pre>
   */
  private void setCaptureError(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError value) {
    value.getClass();
  captureEvent_ = value;
    captureEventCase_ = 2;
  }
  /**
   * <pre>
   * Generic error outcome of a capture process.
   * </pre>
   */
  private void mergeCaptureError(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError value) {
    value.getClass();
  if (captureEventCase_ == 2
        && captureEvent_ != com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError.getDefaultInstance()) {
      captureEvent_ = com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError.newBuilder((com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError) captureEvent_)
          .mergeFrom(value).buildPartial();
    } else {
      captureEvent_ = value;
    }
    captureEventCase_ = 2;
  }
  /**
   * <pre>
   * Generic error outcome of a capture process.
   * </pre>
   */
  private void clearCaptureError() {
    if (captureEventCase_ == 2) {
      captureEventCase_ = 0;
      captureEvent_ = null;
    }
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * <pre>
   * Event wrapping all capture results.
   * </pre>
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent, Builder> implements
      com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventOrBuilder {
    // Construct using com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
    public CaptureEventCase
        getCaptureEventCase() {
      return instance.getCaptureEventCase();
    }

    public Builder clearCaptureEvent() {
      copyOnWrite();
      instance.clearCaptureEvent();
      return this;
    }


    /**
     * <pre>
     * Capture result from the photo capturing process.
     * </pre>
     */
    @java.lang.Override
    public boolean hasPhotoResult() {
      return instance.hasPhotoResult();
    }
    /**
     * <pre>
     * Capture result from the photo capturing process.
     * </pre>
     */
    @java.lang.Override
    public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult getPhotoResult() {
      return instance.getPhotoResult();
    }
    /**
     * <pre>
     * Capture result from the photo capturing process.
     * </pre>
     */
    public Builder setPhotoResult(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult value) {
      copyOnWrite();
      instance.setPhotoResult(value);
      return this;
      }
    /**
     * <pre>
     * Capture result from the photo capturing process.
     * </pre>
     */
    public Builder setPhotoResult(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult.Builder builderForValue) {
      copyOnWrite();
      instance.setPhotoResult(builderForValue.build());
      return this;
    }
    /**
     * <pre>
     * Capture result from the photo capturing process.
     * </pre>
     */
    public Builder mergePhotoResult(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult value) {
      copyOnWrite();
      instance.mergePhotoResult(value);
      return this;
    }
    /**
     * <pre>
     * Capture result from the photo capturing process.
     * </pre>
     */
    public Builder clearPhotoResult() {  copyOnWrite();
      instance.clearPhotoResult();
      return this;
    }

    /**
     * <pre>
     * Generic error outcome of a capture process.
     * </pre>
     */
    @java.lang.Override
    public boolean hasCaptureError() {
      return instance.hasCaptureError();
    }
    /**
     * <pre>
     * Generic error outcome of a capture process.
     * </pre>
     */
    @java.lang.Override
    public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError getCaptureError() {
      return instance.getCaptureError();
    }
    /**
     * <pre>
     * Generic error outcome of a capture process.
     * </pre>
     */
    public Builder setCaptureError(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError value) {
      copyOnWrite();
      instance.setCaptureError(value);
      return this;
      }
    /**
     * <pre>
     * Generic error outcome of a capture process.
     * </pre>
     */
    public Builder setCaptureError(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError.Builder builderForValue) {
      copyOnWrite();
      instance.setCaptureError(builderForValue.build());
      return this;
    }
    /**
     * <pre>
     * Generic error outcome of a capture process.
     * </pre>
     */
    public Builder mergeCaptureError(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError value) {
      copyOnWrite();
      instance.mergeCaptureError(value);
      return this;
    }
    /**
     * <pre>
     * Generic error outcome of a capture process.
     * </pre>
     */
    public Builder clearCaptureError() {  copyOnWrite();
      instance.clearCaptureError();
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
        return new com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "captureEvent_",
            "captureEventCase_",
            com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult.class,
            com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError.class,
          };
          java.lang.String info =
              "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent> parser = PARSER;
        if (parser == null) {
          synchronized (com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent>(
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


  private static final com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent DEFAULT_INSTANCE;
  static {
    CaptureEvent defaultInstance = new CaptureEvent();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      CaptureEvent.class, defaultInstance);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<CaptureEvent> PARSER;

  public static com.google.protobuf.Parser<CaptureEvent> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
