package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

/** Protobuf type {@code ImageProperties} */
public final class ImageProperties extends com.google.protobuf.GeneratedMessageLite<ImageProperties, ImageProperties.Builder> implements ImagePropertiesOrBuilder {
  private ImageProperties() {
    nameSpace_ = "";
  }
  public static final int AI_DENOISE_ENABLED_FIELD_NUMBER = 6;
  private boolean aiDenoiseEnabled_;

  private void clearAiDenoiseEnabled() {

    aiDenoiseEnabled_ = false;
  }
  /**
   * <code>bool ai_denoise_enabled = 6;</code>
   * @return The aiDenoiseEnabled.
   */
  @Override
  public final boolean getAiDenoiseEnabled() {
    return aiDenoiseEnabled_;
  }
  /**
   * <code>bool ai_denoise_enabled = 6;</code>
   * @param value The aiDenoiseEnabled to set.
   */
  private void setAiDenoiseEnabled(boolean value) {

    aiDenoiseEnabled_ = value;
  }

  public static final int DEWARP_ENABLED_FIELD_NUMBER = 5;
  private boolean dewarpEnabled_;

  private void clearDewarpEnabled() {

    dewarpEnabled_ = false;
  }
  /**
   * <code>bool dewarp_enabled = 5;</code>
   * @return The dewarpEnabled.
   */
  @Override
  public final boolean getDewarpEnabled() {
    return dewarpEnabled_;
  }
  /**
   * <code>bool dewarp_enabled = 5;</code>
   * @param value The dewarpEnabled to set.
   */
  private void setDewarpEnabled(boolean value) {

    dewarpEnabled_ = value;
  }

  public static final int HEIGHT_FIELD_NUMBER = 2;
  private int height_;
  /**
   * <code>int32 height = 2;</code>
   * @return The height.
   */
  @Override
  public final int getHeight() {
    return height_;
  }
  /**
   * <code>int32 height = 2;</code>
   * @param value The height to set.
   */
  private void setHeight(int value) {

    height_ = value;
  }
  private void clearHeight() {

    height_ = 0;
  }

  public static final int NAME_SPACE_FIELD_NUMBER = 8;
  private java.lang.String nameSpace_;
  /**
   * <code>string name_space = 8;</code>
   * @return The nameSpace.
   */
  @Override
  public final java.lang.String getNameSpace() {
    return nameSpace_;
  }
  /**
   * <code>string name_space = 8;</code>
   * @return The bytes for nameSpace.
   */
  @Override
  public final com.google.protobuf.ByteString
      getNameSpaceBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(nameSpace_);
  }
  /**
   * <code>string name_space = 8;</code>
   * @param value The nameSpace to set.
   */
  private void setNameSpace(
      java.lang.String value) {
    value.getClass();

    nameSpace_ = value;
  }
  private void clearNameSpace() {

    nameSpace_ = getDefaultInstance().getNameSpace();
  }
  /**
   * <code>string name_space = 8;</code>
   * @param value The bytes for nameSpace to set.
   */
  private void setNameSpaceBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    nameSpace_ = value.toStringUtf8();

  }

  public static final int SNAPSHOT_QUALITY_FIELD_NUMBER = 3;
  private int snapshotQuality_;
  /**
   * <code>.SnapshotQualityProto snapshot_quality = 3;</code>
   * @return The enum numeric value on the wire for snapshotQuality.
   */
  @Override
  public final int getSnapshotQualityValue() {
    return snapshotQuality_;
  }
  /**
   * <code>.SnapshotQualityProto snapshot_quality = 3;</code>
   * @return The snapshotQuality.
   */
  @Override
  public final com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotQualityProto getSnapshotQuality() {
    com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotQualityProto result = com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotQualityProto.forNumber(snapshotQuality_);
    return result == null ? com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotQualityProto.UNRECOGNIZED : result;
  }
  /**
   * <code>.SnapshotQualityProto snapshot_quality = 3;</code>
   * @param value The enum numeric value on the wire for snapshotQuality to set.
   */
  private void setSnapshotQualityValue(int value) {
      snapshotQuality_ = value;
  }
  /**
   * <code>.SnapshotQualityProto snapshot_quality = 3;</code>
   * @param value The snapshotQuality to set.
   */
  private void setSnapshotQuality(com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotQualityProto value) {
    snapshotQuality_ = value.getNumber();
  }
  private void clearSnapshotQuality() {

    snapshotQuality_ = 0;
  }

  public static final int SNAPSHOT_SIZE_FIELD_NUMBER = 4;
  private int snapshotSize_;
  /**
   * <code>.SnapshotSizeProto snapshot_size = 4;</code>
   * @return The enum numeric value on the wire for snapshotSize.
   */
  @Override
  public final int getSnapshotSizeValue() {
    return snapshotSize_;
  }
  /**
   * <code>.SnapshotSizeProto snapshot_size = 4;</code>
   * @return The snapshotSize.
   */
  @Override
  public final com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotSizeProto getSnapshotSize() {
    com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotSizeProto result = com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotSizeProto.forNumber(snapshotSize_);
    return result == null ? com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotSizeProto.UNRECOGNIZED : result;
  }
  /**
   * <code>.SnapshotSizeProto snapshot_size = 4;</code>
   * @param value The enum numeric value on the wire for snapshotSize to set.
   */
  private void setSnapshotSizeValue(int value) {
      snapshotSize_ = value;
  }
  /**
   * <code>.SnapshotSizeProto snapshot_size = 4;</code>
   * @param value The snapshotSize to set.
   */
  private void setSnapshotSize(com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotSizeProto value) {
    snapshotSize_ = value.getNumber();
  }
  private void clearSnapshotSize() {

    snapshotSize_ = 0;
  }

  public static final int WIDTH_FIELD_NUMBER = 1;
  private int width_;
  /**
   * <code>int32 width = 1;</code>
   * @return The width.
   */
  @Override
  public final int getWidth() {
    return width_;
  }
  /**
   * <code>int32 width = 1;</code>
   * @param value The width to set.
   */
  private void setWidth(int value) {

    width_ = value;
  }
  private void clearWidth() {

    width_ = 0;
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /** Protobuf type {@code ImageProperties} */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties, Builder> implements
      // @@protoc_insertion_point(builder_implements:ImageProperties)
      ImagePropertiesOrBuilder {
    // Construct using com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>bool ai_denoise_enabled = 6;</code>
     * @return The aiDenoiseEnabled.
     */
    @Override
    public final boolean getAiDenoiseEnabled() {
      return instance.getAiDenoiseEnabled();
    }
    /**
     * <code>bool ai_denoise_enabled = 6;</code>
     * @param value The aiDenoiseEnabled to set.
     * @return This builder for chaining.
     */
    public final Builder setAiDenoiseEnabled(boolean value) {
      copyOnWrite();
      instance.setAiDenoiseEnabled(value);
      return this;
    }
    /**
     * <code>bool ai_denoise_enabled = 6;</code>
     * @return This builder for chaining.
     */
    public final Builder clearAiDenoiseEnabled() {
      copyOnWrite();
      instance.clearAiDenoiseEnabled();
      return this;
    }

    /**
     * <code>bool dewarp_enabled = 5;</code>
     * @return The dewarpEnabled.
     */
    @Override
    public final boolean getDewarpEnabled() {
      return instance.getDewarpEnabled();
    }
    /**
     * <code>bool dewarp_enabled = 5;</code>
     * @param value The dewarpEnabled to set.
     * @return This builder for chaining.
     */
    public final Builder setDewarpEnabled(boolean value) {
      copyOnWrite();
      instance.setDewarpEnabled(value);
      return this;
    }
    /**
     * <code>bool dewarp_enabled = 5;</code>
     * @return This builder for chaining.
     */
    public final Builder clearDewarpEnabled() {
      copyOnWrite();
      instance.clearDewarpEnabled();
      return this;
    }

    /**
     * <code>int32 height = 2;</code>
     * @return The height.
     */
    @Override
    public final int getHeight() {
      return instance.getHeight();
    }
    /**
     * <code>int32 height = 2;</code>
     * @param value The height to set.
     * @return This builder for chaining.
     */
    public final Builder setHeight(int value) {
      copyOnWrite();
      instance.setHeight(value);
      return this;
    }
    /**
     * <code>int32 height = 2;</code>
     * @return This builder for chaining.
     */
    public final Builder clearHeight() {
      copyOnWrite();
      instance.clearHeight();
      return this;
    }

    /**
     * <code>string name_space = 8;</code>
     * @return The nameSpace.
     */
    @Override
    public final java.lang.String getNameSpace() {
      return instance.getNameSpace();
    }
    /**
     * <code>string name_space = 8;</code>
     * @return The bytes for nameSpace.
     */
    @Override
    public final com.google.protobuf.ByteString
        getNameSpaceBytes() {
      return instance.getNameSpaceBytes();
    }
    /**
     * <code>string name_space = 8;</code>
     * @param value The nameSpace to set.
     * @return This builder for chaining.
     */
    public final Builder setNameSpace(
        java.lang.String value) {
      copyOnWrite();
      instance.setNameSpace(value);
      return this;
    }
    /**
     * <code>string name_space = 8;</code>
     * @return This builder for chaining.
     */
    public final Builder clearNameSpace() {
      copyOnWrite();
      instance.clearNameSpace();
      return this;
    }
    /**
     * <code>string name_space = 8;</code>
     * @param value The bytes for nameSpace to set.
     * @return This builder for chaining.
     */
    public final Builder setNameSpaceBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setNameSpaceBytes(value);
      return this;
    }

    /**
     * <code>.SnapshotQualityProto snapshot_quality = 3;</code>
     * @return The enum numeric value on the wire for snapshotQuality.
     */
    @Override
    public final int getSnapshotQualityValue() {
      return instance.getSnapshotQualityValue();
    }
    /**
     * <code>.SnapshotQualityProto snapshot_quality = 3;</code>
     * @param value The enum numeric value on the wire for snapshotQuality to set.
     * @return This builder for chaining.
     */
    public final Builder setSnapshotQualityValue(int value) {
      copyOnWrite();
      instance.setSnapshotQualityValue(value);
      return this;
    }
    /**
     * <code>.SnapshotQualityProto snapshot_quality = 3;</code>
     * @return The snapshotQuality.
     */
    @Override
    public final com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotQualityProto getSnapshotQuality() {
      return instance.getSnapshotQuality();
    }
    /**
     * <code>.SnapshotQualityProto snapshot_quality = 3;</code>
     * @param value The snapshotQuality to set.
     * @return This builder for chaining.
     */
    public final Builder setSnapshotQuality(com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotQualityProto value) {
      copyOnWrite();
      instance.setSnapshotQuality(value);
      return this;
    }
    /**
     * <code>.SnapshotQualityProto snapshot_quality = 3;</code>
     * @return This builder for chaining.
     */
    public final Builder clearSnapshotQuality() {
      copyOnWrite();
      instance.clearSnapshotQuality();
      return this;
    }

    /**
     * <code>.SnapshotSizeProto snapshot_size = 4;</code>
     * @return The enum numeric value on the wire for snapshotSize.
     */
    @Override
    public final int getSnapshotSizeValue() {
      return instance.getSnapshotSizeValue();
    }
    /**
     * <code>.SnapshotSizeProto snapshot_size = 4;</code>
     * @param value The enum numeric value on the wire for snapshotSize to set.
     * @return This builder for chaining.
     */
    public final Builder setSnapshotSizeValue(int value) {
      copyOnWrite();
      instance.setSnapshotSizeValue(value);
      return this;
    }
    /**
     * <code>.SnapshotSizeProto snapshot_size = 4;</code>
     * @return The snapshotSize.
     */
    @Override
    public final com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotSizeProto getSnapshotSize() {
      return instance.getSnapshotSize();
    }
    /**
     * <code>.SnapshotSizeProto snapshot_size = 4;</code>
     * @param value The snapshotSize to set.
     * @return This builder for chaining.
     */
    public final Builder setSnapshotSize(com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotSizeProto value) {
      copyOnWrite();
      instance.setSnapshotSize(value);
      return this;
    }
    /**
     * <code>.SnapshotSizeProto snapshot_size = 4;</code>
     * @return This builder for chaining.
     */
    public final Builder clearSnapshotSize() {
      copyOnWrite();
      instance.clearSnapshotSize();
      return this;
    }

    /**
     * <code>int32 width = 1;</code>
     * @return The width.
     */
    @Override
    public final int getWidth() {
      return instance.getWidth();
    }
    /**
     * <code>int32 width = 1;</code>
     * @param value The width to set.
     * @return This builder for chaining.
     */
    public final Builder setWidth(int value) {
      copyOnWrite();
      instance.setWidth(value);
      return this;
    }
    /**
     * <code>int32 width = 1;</code>
     * @return This builder for chaining.
     */
    public final Builder clearWidth() {
      copyOnWrite();
      instance.clearWidth();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:ImageProperties)
  }
  @Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "width_",
            "height_",
            "snapshotQuality_",
            "snapshotSize_",
            "dewarpEnabled_",
            "aiDenoiseEnabled_",
            "nameSpace_",
          };
          java.lang.String info =
              "\u0000\u0007\u0000\u0000\u0001\b\u0007\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003" +
              "\f\u0004\f\u0005\u0007\u0006\u0007\b\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties> parser = PARSER;
        if (parser == null) {
          synchronized (com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties>(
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


  // @@protoc_insertion_point(class_scope:ImageProperties)
  private static final com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties DEFAULT_INSTANCE;
  static {
    ImageProperties defaultInstance = new ImageProperties();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      ImageProperties.class, defaultInstance);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties> PARSER;

  public static com.google.protobuf.Parser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
