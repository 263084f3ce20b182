package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

/**
 * Read-only view shared by ImageProperties and its Builder. Unset fields read as 0, false or an
 * empty string. The enum getters return UNRECOGNIZED for a number with no known constant. The
 * matching Value getters still return that raw number, so it can be passed on unchanged through
 * the set...Value setters.
 */
public interface ImagePropertiesOrBuilder extends
    // @@protoc_insertion_point(interface_extends:ImageProperties)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>bool ai_denoise_enabled = 6;</code>
   * @return The aiDenoiseEnabled.
   */
  boolean getAiDenoiseEnabled();

  /**
   * <code>bool dewarp_enabled = 5;</code>
   * @return The dewarpEnabled.
   */
  boolean getDewarpEnabled();

  /**
   * <code>int32 height = 2;</code>
   * @return The height.
   */
  int getHeight();

  /**
   * <code>string name_space = 8;</code>
   * @return The nameSpace.
   */
  java.lang.String getNameSpace();
  /**
   * <code>string name_space = 8;</code>
   * @return The bytes for nameSpace.
   */
  com.google.protobuf.ByteString
      getNameSpaceBytes();

  /**
   * <code>.SnapshotQualityProto snapshot_quality = 3;</code>
   * @return The enum numeric value on the wire for snapshotQuality.
   */
  int getSnapshotQualityValue();
  /**
   * <code>.SnapshotQualityProto snapshot_quality = 3;</code>
   * @return The snapshotQuality.
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotQualityProto getSnapshotQuality();

  /**
   * <code>.SnapshotSizeProto snapshot_size = 4;</code>
   * @return The enum numeric value on the wire for snapshotSize.
   */
  int getSnapshotSizeValue();
  /**
   * <code>.SnapshotSizeProto snapshot_size = 4;</code>
   * @return The snapshotSize.
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotSizeProto getSnapshotSize();

  /**
   * <code>int32 width = 1;</code>
   * @return The width.
   */
  int getWidth();
}
