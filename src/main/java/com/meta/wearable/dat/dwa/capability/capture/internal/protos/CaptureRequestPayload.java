package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

/**
 * Protobuf type {@code CaptureRequestPayload}
 */
public final class CaptureRequestPayload extends
    com.google.protobuf.GeneratedMessageLite<
        CaptureRequestPayload, CaptureRequestPayload.Builder> implements
    // @@protoc_insertion_point(message_implements:CaptureRequestPayload)
    CaptureRequestPayloadOrBuilder {
  private CaptureRequestPayload() {
  }
  private int requestTypeCase_ = 0;
  private java.lang.Object requestType_;
  public enum RequestTypeCase {
    CAPTURE_PHOTO(1),
    GET_IMAGE(2),
    SET_IMAGE_PROPERTIES(3),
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
    @java.lang.Deprecated
    public static RequestTypeCase valueOf(int value) {
      return forNumber(value);
    }

    public static RequestTypeCase forNumber(int value) {
      switch (value) {
        case 1: return CAPTURE_PHOTO;
        case 2: return GET_IMAGE;
        case 3: return SET_IMAGE_PROPERTIES;
        case 0: return REQUESTTYPE_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  @java.lang.Override
  public RequestTypeCase
  getRequestTypeCase() {
    return RequestTypeCase.forNumber(
        requestTypeCase_);
  }

  private void clearRequestType() {
    requestTypeCase_ = 0;
    requestType_ = null;
  }

  public static final int CAPTURE_PHOTO_FIELD_NUMBER = 1;
  /**
   * <code>.CapturePhotoRequest capture_photo = 1;</code>
   */
  @java.lang.Override
  public boolean hasCapturePhoto() {
    return requestTypeCase_ == 1;
  }
  /**
   * <code>.CapturePhotoRequest capture_photo = 1;</code>
   */
  @java.lang.Override
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest getCapturePhoto() {
    if (requestTypeCase_ == 1) {
       return (com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest) requestType_;
    }
    return com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest.getDefaultInstance();
  }
  /**
   * <code>.CapturePhotoRequest capture_photo = 1;</code>
   */
  private void setCapturePhoto(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest value) {
    value.getClass();
  requestType_ = value;
    requestTypeCase_ = 1;
  }
  /**
   * <code>.CapturePhotoRequest capture_photo = 1;</code>
   */
  private void mergeCapturePhoto(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest value) {
    value.getClass();
  if (requestTypeCase_ == 1
        && requestType_ != com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest.getDefaultInstance()) {
      requestType_ = com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest.newBuilder((com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest) requestType_)
          .mergeFrom(value).buildPartial();
    } else {
      requestType_ = value;
    }
    requestTypeCase_ = 1;
  }
  /**
   * <code>.CapturePhotoRequest capture_photo = 1;</code>
   */
  private void clearCapturePhoto() {
    if (requestTypeCase_ == 1) {
      requestTypeCase_ = 0;
      requestType_ = null;
    }
  }

  public static final int GET_IMAGE_FIELD_NUMBER = 2;
  /**
   * <code>.GetImageRequest get_image = 2;</code>
   */
  @java.lang.Override
  public boolean hasGetImage() {
    return requestTypeCase_ == 2;
  }
  /**
   * <code>.GetImageRequest get_image = 2;</code>
   */
  @java.lang.Override
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest getGetImage() {
    if (requestTypeCase_ == 2) {
       return (com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest) requestType_;
    }
    return com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest.getDefaultInstance();
  }
  /**
   * <code>.GetImageRequest get_image = 2;</code>
   */
  private void setGetImage(com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest value) {
    value.getClass();
  requestType_ = value;
    requestTypeCase_ = 2;
  }
  /**
   * <code>.GetImageRequest get_image = 2;</code>
   */
  private void mergeGetImage(com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest value) {
    value.getClass();
  if (requestTypeCase_ == 2
        && requestType_ != com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest.getDefaultInstance()) {
      requestType_ = com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest.newBuilder((com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest) requestType_)
          .mergeFrom(value).buildPartial();
    } else {
      requestType_ = value;
    }
    requestTypeCase_ = 2;
  }
  /**
   * <code>.GetImageRequest get_image = 2;</code>
   */
  private void clearGetImage() {
    if (requestTypeCase_ == 2) {
      requestTypeCase_ = 0;
      requestType_ = null;
    }
  }

  public static final int SET_IMAGE_PROPERTIES_FIELD_NUMBER = 3;
  /**
   * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
   */
  @java.lang.Override
  public boolean hasSetImageProperties() {
    return requestTypeCase_ == 3;
  }
  /**
   * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
   */
  @java.lang.Override
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest getSetImageProperties() {
    if (requestTypeCase_ == 3) {
       return (com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest) requestType_;
    }
    return com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest.getDefaultInstance();
  }
  /**
   * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
   */
  private void setSetImageProperties(com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest value) {
    value.getClass();
  requestType_ = value;
    requestTypeCase_ = 3;
  }
  /**
   * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
   */
  private void mergeSetImageProperties(com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest value) {
    value.getClass();
  if (requestTypeCase_ == 3
        && requestType_ != com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest.getDefaultInstance()) {
      requestType_ = com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest.newBuilder((com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest) requestType_)
          .mergeFrom(value).buildPartial();
    } else {
      requestType_ = value;
    }
    requestTypeCase_ = 3;
  }
  /**
   * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
   */
  private void clearSetImageProperties() {
    if (requestTypeCase_ == 3) {
      requestTypeCase_ = 0;
      requestType_ = null;
    }
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code CaptureRequestPayload}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload, Builder> implements
      // @@protoc_insertion_point(builder_implements:CaptureRequestPayload)
      com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayloadOrBuilder {
    // Construct using com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @java.lang.Override
    public RequestTypeCase
        getRequestTypeCase() {
      return instance.getRequestTypeCase();
    }

    public Builder clearRequestType() {
      copyOnWrite();
      instance.clearRequestType();
      return this;
    }


    /**
     * <code>.CapturePhotoRequest capture_photo = 1;</code>
     */
    @java.lang.Override
    public boolean hasCapturePhoto() {
      return instance.hasCapturePhoto();
    }
    /**
     * <code>.CapturePhotoRequest capture_photo = 1;</code>
     */
    @java.lang.Override
    public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest getCapturePhoto() {
      return instance.getCapturePhoto();
    }
    /**
     * <code>.CapturePhotoRequest capture_photo = 1;</code>
     */
    public Builder setCapturePhoto(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest value) {
      copyOnWrite();
      instance.setCapturePhoto(value);
      return this;
      }
    /**
     * <code>.CapturePhotoRequest capture_photo = 1;</code>
     */
    public Builder setCapturePhoto(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest.Builder builderForValue) {
      copyOnWrite();
      instance.setCapturePhoto(builderForValue.build());
      return this;
    }
    /**
     * <code>.CapturePhotoRequest capture_photo = 1;</code>
     */
    public Builder mergeCapturePhoto(com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest value) {
      copyOnWrite();
      instance.mergeCapturePhoto(value);
      return this;
    }
    /**
     * <code>.CapturePhotoRequest capture_photo = 1;</code>
     */
    public Builder clearCapturePhoto() {
      copyOnWrite();
      instance.clearCapturePhoto();
      return this;
    }

    /**
     * <code>.GetImageRequest get_image = 2;</code>
     */
    @java.lang.Override
    public boolean hasGetImage() {
      return instance.hasGetImage();
    }
    /**
     * <code>.GetImageRequest get_image = 2;</code>
     */
    @java.lang.Override
    public com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest getGetImage() {
      return instance.getGetImage();
    }
    /**
     * <code>.GetImageRequest get_image = 2;</code>
     */
    public Builder setGetImage(com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest value) {
      copyOnWrite();
      instance.setGetImage(value);
      return this;
      }
    /**
     * <code>.GetImageRequest get_image = 2;</code>
     */
    public Builder setGetImage(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest.Builder builderForValue) {
      copyOnWrite();
      instance.setGetImage(builderForValue.build());
      return this;
    }
    /**
     * <code>.GetImageRequest get_image = 2;</code>
     */
    public Builder mergeGetImage(com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest value) {
      copyOnWrite();
      instance.mergeGetImage(value);
      return this;
    }
    /**
     * <code>.GetImageRequest get_image = 2;</code>
     */
    public Builder clearGetImage() {
      copyOnWrite();
      instance.clearGetImage();
      return this;
    }

    /**
     * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
     */
    @java.lang.Override
    public boolean hasSetImageProperties() {
      return instance.hasSetImageProperties();
    }
    /**
     * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
     */
    @java.lang.Override
    public com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest getSetImageProperties() {
      return instance.getSetImageProperties();
    }
    /**
     * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
     */
    public Builder setSetImageProperties(com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest value) {
      copyOnWrite();
      instance.setSetImageProperties(value);
      return this;
      }
    /**
     * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
     */
    public Builder setSetImageProperties(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest.Builder builderForValue) {
      copyOnWrite();
      instance.setSetImageProperties(builderForValue.build());
      return this;
    }
    /**
     * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
     */
    public Builder mergeSetImageProperties(com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest value) {
      copyOnWrite();
      instance.mergeSetImageProperties(value);
      return this;
    }
    /**
     * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
     */
    public Builder clearSetImageProperties() {
      copyOnWrite();
      instance.clearSetImageProperties();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:CaptureRequestPayload)
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "requestType_",
            "requestTypeCase_",
            com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest.class,
            com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest.class,
            com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest.class,
          };
          java.lang.String info =
              "\u0000\u0003\u0001\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000" +
              "\u0003<\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload> parser = PARSER;
        if (parser == null) {
          synchronized (com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload>(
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


  // @@protoc_insertion_point(class_scope:CaptureRequestPayload)
  private static final com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload DEFAULT_INSTANCE;
  static {
    CaptureRequestPayload defaultInstance = new CaptureRequestPayload();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      CaptureRequestPayload.class, defaultInstance);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload> PARSER;

  public static com.google.protobuf.Parser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
