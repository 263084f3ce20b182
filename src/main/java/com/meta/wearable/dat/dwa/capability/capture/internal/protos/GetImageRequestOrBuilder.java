package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

/**
 * getProperties returns the default ImageProperties when unset; only hasProperties tells unset
 * from empty.
 */
public interface GetImageRequestOrBuilder
    extends com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>ImageProperties properties = 1;</code>
   *
   * @return Whether the properties field is set.
   */
  boolean hasProperties();
  /**
   * <code>ImageProperties properties = 1;</code>
   *
   * @return The properties.
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties getProperties();
}
