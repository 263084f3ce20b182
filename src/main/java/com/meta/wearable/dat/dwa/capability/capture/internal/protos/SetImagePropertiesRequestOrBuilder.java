package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

/**
 * getProperties never returns null. When unset it returns the default ImageProperties, so check
 * hasProperties to tell unset from all-default.
 */
public interface SetImagePropertiesRequestOrBuilder extends
    // @@protoc_insertion_point(interface_extends:SetImagePropertiesRequest)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>.ImageProperties properties = 1;</code>
   * @return Whether the properties field is set.
   */
  boolean hasProperties();
  /**
   * <code>.ImageProperties properties = 1;</code>
   * @return The properties.
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties getProperties();
}
