package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

/**
 * Protobuf type {@code SetImagePropertiesRequest}
 */
public final class SetImagePropertiesRequest extends
    com.google.protobuf.GeneratedMessageLite<
        SetImagePropertiesRequest, SetImagePropertiesRequest.Builder> implements
    // @@protoc_insertion_point(message_implements:SetImagePropertiesRequest)
    SetImagePropertiesRequestOrBuilder {
  private SetImagePropertiesRequest() {
  }
  public static final int PROPERTIES_FIELD_NUMBER = 1;
  private com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties properties_;

  private void clearProperties() {
    properties_ = null;
  }

  /**
   * <code>.ImageProperties properties = 1;</code>
   * @return Whether the properties field is set.
   */
  @Override
  public final boolean hasProperties() {
    return properties_ != null;
  }
  /**
   * <code>.ImageProperties properties = 1;</code>
   * @return The properties.
   */
  @Override
  public final com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties getProperties() {
    return properties_ == null ? com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties.getDefaultInstance() : properties_;
  }
  /**
   * <code>.ImageProperties properties = 1;</code>
   */
  private void setProperties(com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties value) {
    value.getClass();

    properties_ = value;
  }
  /**
   * <code>.ImageProperties properties = 1;</code>
   */
  private void mergeProperties(com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties value) {
    value.getClass();
    if (properties_ != null
            && properties_ != com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties.getDefaultInstance()) {
      properties_ =
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties.newBuilder(properties_).mergeFrom(value).buildPartial();
    } else {
      properties_ = value;
    }

  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code SetImagePropertiesRequest}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest, Builder> implements
      // @@protoc_insertion_point(builder_implements:SetImagePropertiesRequest)
      com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequestOrBuilder {
    // Construct using com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>.ImageProperties properties = 1;</code>
     * @return Whether the properties field is set.
     */
    @Override
    public final boolean hasProperties() {
      return instance.hasProperties();
    }
    /**
     * <code>.ImageProperties properties = 1;</code>
     * @return The properties.
     */
    @Override
    public final com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties getProperties() {
      return instance.getProperties();
    }
    /**
     * <code>.ImageProperties properties = 1;</code>
     */
    public final Builder setProperties(com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties value) {
      copyOnWrite();
      instance.setProperties(value);
      return this;
    }
    /**
     * <code>.ImageProperties properties = 1;</code>
     */
    public final Builder setProperties(
        com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties.Builder builderForValue) {
      copyOnWrite();
      instance.setProperties(builderForValue.build());
      return this;
    }
    /**
     * <code>.ImageProperties properties = 1;</code>
     */
    public final Builder mergeProperties(com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties value) {
      copyOnWrite();
      instance.mergeProperties(value);
      return this;
    }
    /**
     * <code>.ImageProperties properties = 1;</code>
     * @return This builder for chaining.
     */
    public final Builder clearProperties() {
      copyOnWrite();
      instance.clearProperties();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:SetImagePropertiesRequest)
  }
  @Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "properties_",
          };
          java.lang.String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest> parser = PARSER;
        if (parser == null) {
          synchronized (com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest>(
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


  // @@protoc_insertion_point(class_scope:SetImagePropertiesRequest)
  private static final com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest DEFAULT_INSTANCE;
  static {
    SetImagePropertiesRequest defaultInstance = new SetImagePropertiesRequest();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      SetImagePropertiesRequest.class, defaultInstance);
  }

  public static com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest> PARSER;

  public static com.google.protobuf.Parser<com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
