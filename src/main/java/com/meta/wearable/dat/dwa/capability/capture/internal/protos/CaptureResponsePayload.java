package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

import com.google.protobuf.GeneratedMessageLite;

public final class CaptureResponsePayload
    extends GeneratedMessageLite<
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload,
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload.Builder>
    implements
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayloadOrBuilder {
  private CaptureResponsePayload() {}

  private int responseTypeCase_ = 0;
  private java.lang.Object responseType_;

  public enum ResponseTypeCase {
    CAPTURE_PHOTO(1),
    GET_IMAGE(2),
    SET_IMAGE_PROPERTIES(3),
    RESPONSETYPE_NOT_SET(0);
    private final int value;

    private ResponseTypeCase(int value) {
      this.value = value;
    }

    /** @param value The number of the enum to look for. @return The enum associated with the given
     *     number. @deprecated Use {@link #forNumber(int)} instead. */
    @java.lang.Deprecated
    public static ResponseTypeCase valueOf(int value) {
      return forNumber(value);
    }

    public static ResponseTypeCase forNumber(int value) {
      switch (value) {
        case 1:
          return CAPTURE_PHOTO;
        case 2:
          return GET_IMAGE;
        case 3:
          return SET_IMAGE_PROPERTIES;
        case 0:
          return RESPONSETYPE_NOT_SET;
        default:
          return null;
      }
    }

    public int getNumber() {
      return this.value;
    }
  }

  public ResponseTypeCase getResponseTypeCase() {
    return ResponseTypeCase.forNumber(responseTypeCase_);
  }

  private void clearResponseType() {
    responseTypeCase_ = 0;
    responseType_ = null;
  }

  public static final int CAPTURE_PHOTO_FIELD_NUMBER = 1;

  /**
   * <code>CapturePhotoResponse capture_photo = 1;</code>
   *
   * @return Whether the capturePhoto field is set.
   */
  @java.lang.Override
  public boolean hasCapturePhoto() {
    return responseTypeCase_ == 1;
  }

  /**
   * <code>CapturePhotoResponse capture_photo = 1;</code>
   *
   * @return The capturePhoto.
   */
  @java.lang.Override
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse
      getCapturePhoto() {
    if (responseTypeCase_ == 1) {
      return (com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse)
          responseType_;
    }
    return com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse
        .getDefaultInstance();
  }

  /** <code>CapturePhotoResponse capture_photo = 1;</code> */
  private void setCapturePhoto(
      com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse value) {
    value.getClass();
    responseType_ = value;
    responseTypeCase_ = 1;
  }

  /** <code>CapturePhotoResponse capture_photo = 1;</code> */
  private void mergeCapturePhoto(
      com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse value) {
    value.getClass();
    if (responseTypeCase_ == 1
        && responseType_
            != com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse
                .getDefaultInstance()) {
      responseType_ =
          com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse
              .newBuilder(
                  (com.meta.wearable.dat.dwa.capability.capture.internal.protos
                          .CapturePhotoResponse)
                      responseType_)
              .mergeFrom(value)
              .buildPartial();
    } else {
      responseType_ = value;
    }
    responseTypeCase_ = 1;
  }

  /** <code>CapturePhotoResponse capture_photo = 1;</code> */
  private void clearCapturePhoto() {
    if (responseTypeCase_ == 1) {
      responseTypeCase_ = 0;
      responseType_ = null;
    }
  }

  public static final int GET_IMAGE_FIELD_NUMBER = 2;

  /**
   * <code>GetImageResponse get_image = 2;</code>
   *
   * @return Whether the getImage field is set.
   */
  @java.lang.Override
  public boolean hasGetImage() {
    return responseTypeCase_ == 2;
  }

  /**
   * <code>GetImageResponse get_image = 2;</code>
   *
   * @return The getImage.
   */
  @java.lang.Override
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse getGetImage() {
    if (responseTypeCase_ == 2) {
      return (com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse)
          responseType_;
    }
    return com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse
        .getDefaultInstance();
  }

  /** <code>GetImageResponse get_image = 2;</code> */
  private void setGetImage(
      com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse value) {
    value.getClass();
    responseType_ = value;
    responseTypeCase_ = 2;
  }

  /** <code>GetImageResponse get_image = 2;</code> */
  private void mergeGetImage(
      com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse value) {
    value.getClass();
    if (responseTypeCase_ == 2
        && responseType_
            != com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse
                .getDefaultInstance()) {
      responseType_ =
          com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse.newBuilder(
                  (com.meta.wearable.dat.dwa.capability.capture.internal.protos
                          .GetImageResponse)
                      responseType_)
              .mergeFrom(value)
              .buildPartial();
    } else {
      responseType_ = value;
    }
    responseTypeCase_ = 2;
  }

  /** <code>GetImageResponse get_image = 2;</code> */
  private void clearGetImage() {
    if (responseTypeCase_ == 2) {
      responseTypeCase_ = 0;
      responseType_ = null;
    }
  }

  public static final int SET_IMAGE_PROPERTIES_FIELD_NUMBER = 3;

  /**
   * <code>SetImagePropertiesResponse set_image_properties = 3;</code>
   *
   * @return Whether the setImageProperties field is set.
   */
  @java.lang.Override
  public boolean hasSetImageProperties() {
    return responseTypeCase_ == 3;
  }

  /**
   * <code>SetImagePropertiesResponse set_image_properties = 3;</code>
   *
   * @return The setImageProperties.
   */
  @java.lang.Override
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesResponse
      getSetImageProperties() {
    if (responseTypeCase_ == 3) {
      return (com.meta.wearable.dat.dwa.capability.capture.internal.protos
          .SetImagePropertiesResponse)
          responseType_;
    }
    return com.meta.wearable.dat.dwa.capability.capture.internal.protos
        .SetImagePropertiesResponse.getDefaultInstance();
  }

  /** <code>SetImagePropertiesResponse set_image_properties = 3;</code> */
  private void setSetImageProperties(
      com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesResponse
          value) {
    value.getClass();
    responseType_ = value;
    responseTypeCase_ = 3;
  }

  /** <code>SetImagePropertiesResponse set_image_properties = 3;</code> */
  private void mergeSetImageProperties(
      com.meta.wearable.dat.dwa.capability.capture.internal.protos
              .SetImagePropertiesResponse
          value) {
    value.getClass();
    if (responseTypeCase_ == 3
        && responseType_
            != com.meta.wearable.dat.dwa.capability.capture.internal.protos
                .SetImagePropertiesResponse.getDefaultInstance()) {
      responseType_ =
          com.meta.wearable.dat.dwa.capability.capture.internal.protos
                  .SetImagePropertiesResponse.newBuilder(
                  (com.meta.wearable.dat.dwa.capability.capture.internal.protos
                          .SetImagePropertiesResponse)
                      responseType_)
              .mergeFrom(value)
              .buildPartial();
    } else {
      responseType_ = value;
    }
    responseTypeCase_ = 3;
  }

  /** <code>SetImagePropertiesResponse set_image_properties = 3;</code> */
  private void clearSetImageProperties() {
    if (responseTypeCase_ == 3) {
      responseTypeCase_ = 0;
      responseType_ = null;
    }
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
      parseFrom(java.nio.ByteBuffer data) throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
      parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
      parseFrom(com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
      parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
      parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
      parseFrom(
          byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
      parseFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
      parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
      parseDelimitedFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
      parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
      parseFrom(com.google.protobuf.CodedInputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
      parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Builder newBuilder(
      com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
          prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder
      extends com.google.protobuf.GeneratedMessageLite.Builder<
          com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload,
          Builder>
      implements
          com.meta.wearable.dat.dwa.capability.capture.internal.protos
              .CaptureResponsePayloadOrBuilder {
    // Construct using com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public ResponseTypeCase getResponseTypeCase() {
      return instance.getResponseTypeCase();
    }

    public Builder clearResponseType() {
      copyOnWrite();
      instance.clearResponseType();
      return this;
    }

    /**
     * <code>CapturePhotoResponse capture_photo = 1;</code>
     *
     * @return Whether the capturePhoto field is set.
     */
    @java.lang.Override
    public boolean hasCapturePhoto() {
      return instance.hasCapturePhoto();
    }

    /**
     * <code>CapturePhotoResponse capture_photo = 1;</code>
     *
     * @return The capturePhoto.
     */
    @java.lang.Override
    public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse
        getCapturePhoto() {
      return instance.getCapturePhoto();
    }

    /** <code>CapturePhotoResponse capture_photo = 1;</code> */
    public Builder setCapturePhoto(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse value) {
      copyOnWrite();
      instance.setCapturePhoto(value);
      return this;
    }

    /** <code>CapturePhotoResponse capture_photo = 1;</code> */
    public Builder setCapturePhoto(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse.Builder
            builderForValue) {
      copyOnWrite();
      instance.setCapturePhoto(
          (com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse)
              builderForValue.build());
      return this;
    }

    /** <code>CapturePhotoResponse capture_photo = 1;</code> */
    public Builder mergeCapturePhoto(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse value) {
      copyOnWrite();
      instance.mergeCapturePhoto(value);
      return this;
    }

    /** <code>CapturePhotoResponse capture_photo = 1;</code> */
    public Builder clearCapturePhoto() {
      copyOnWrite();
      instance.clearCapturePhoto();
      return this;
    }

    /**
     * <code>GetImageResponse get_image = 2;</code>
     *
     * @return Whether the getImage field is set.
     */
    @java.lang.Override
    public boolean hasGetImage() {
      return instance.hasGetImage();
    }

    /**
     * <code>GetImageResponse get_image = 2;</code>
     *
     * @return The getImage.
     */
    @java.lang.Override
    public com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse
        getGetImage() {
      return instance.getGetImage();
    }

    /** <code>GetImageResponse get_image = 2;</code> */
    public Builder setGetImage(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse value) {
      copyOnWrite();
      instance.setGetImage(value);
      return this;
    }

    /** <code>GetImageResponse get_image = 2;</code> */
    public Builder setGetImage(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse.Builder
            builderForValue) {
      copyOnWrite();
      instance.setGetImage(
          (com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse)
              builderForValue.build());
      return this;
    }

    /** <code>GetImageResponse get_image = 2;</code> */
    public Builder mergeGetImage(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse value) {
      copyOnWrite();
      instance.mergeGetImage(value);
      return this;
    }

    /** <code>GetImageResponse get_image = 2;</code> */
    public Builder clearGetImage() {
      copyOnWrite();
      instance.clearGetImage();
      return this;
    }

    /**
     * <code>SetImagePropertiesResponse set_image_properties = 3;</code>
     *
     * @return Whether the setImageProperties field is set.
     */
    @java.lang.Override
    public boolean hasSetImageProperties() {
      return instance.hasSetImageProperties();
    }

    /**
     * <code>SetImagePropertiesResponse set_image_properties = 3;</code>
     *
     * @return The setImageProperties.
     */
    @java.lang.Override
    public
        com.meta.wearable.dat.dwa.capability.capture.internal.protos
                .SetImagePropertiesResponse
            getSetImageProperties() {
      return instance.getSetImageProperties();
    }

    /** <code>SetImagePropertiesResponse set_image_properties = 3;</code> */
    public Builder setSetImageProperties(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesResponse
            value) {
      copyOnWrite();
      instance.setSetImageProperties(value);
      return this;
    }

    /** <code>SetImagePropertiesResponse set_image_properties = 3;</code> */
    public Builder setSetImageProperties(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesResponse
                .Builder
            builderForValue) {
      copyOnWrite();
      instance.setSetImageProperties(
          (com.meta.wearable.dat.dwa.capability.capture.internal.protos
                  .SetImagePropertiesResponse)
              builderForValue.build());
      return this;
    }

    /** <code>SetImagePropertiesResponse set_image_properties = 3;</code> */
    public Builder mergeSetImageProperties(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesResponse
            value) {
      copyOnWrite();
      instance.mergeSetImageProperties(value);
      return this;
    }

    /** <code>SetImagePropertiesResponse set_image_properties = 3;</code> */
    public Builder clearSetImageProperties() {
      copyOnWrite();
      instance.clearSetImageProperties();
      return this;
    }
  }

  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0,
      java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        {
          return new com.meta.wearable.dat.dwa.capability.capture.internal.protos
              .CaptureResponsePayload();
        }
      case NEW_BUILDER:
        {
          return new Builder();
        }
      case BUILD_MESSAGE_INFO:
        {
          java.lang.Object[] objects = null;
          java.lang.String info =
              "\u0000\u0003\u0001\u0000\u0001\u0003\u0003\u0000\u0000\u0000"
                  + "\u0001<\u0000\u0002<\u0000\u0003<\u0000";
          objects =
              new java.lang.Object[] {
                "responseType_",
                "responseTypeCase_",
                com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse.class,
                com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse.class,
                com.meta.wearable.dat.dwa.capability.capture.internal.protos
                    .SetImagePropertiesResponse.class,
              };
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
      case GET_DEFAULT_INSTANCE:
        {
          return DEFAULT_INSTANCE;
        }
      case GET_PARSER:
        {
          com.google.protobuf.Parser<
                  com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload>
              parser = PARSER;
          if (parser == null) {
            synchronized (com.meta.wearable.dat.dwa.capability.capture.internal.protos
                .CaptureResponsePayload.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      case GET_MEMOIZED_IS_INITIALIZED:
        {
          return (byte) 1;
        }
      case SET_MEMOIZED_IS_INITIALIZED:
        {
          return null;
        }
    }
    throw new UnsupportedOperationException();
  }

  private static final com.meta.wearable.dat.dwa.capability.capture.internal.protos
          .CaptureResponsePayload
      DEFAULT_INSTANCE;

  static {
    CaptureResponsePayload defaultInstance = new CaptureResponsePayload();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
        CaptureResponsePayload.class, defaultInstance);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos
          .CaptureResponsePayload
      getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<
          com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload>
      PARSER;

  public static com.google.protobuf.Parser<
          com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload>
      parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
