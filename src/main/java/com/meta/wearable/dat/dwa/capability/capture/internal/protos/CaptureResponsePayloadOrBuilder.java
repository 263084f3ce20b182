package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

/**
 * Read view shared by the message and its Builder. A getter for a field that is not set returns
 * that type's default instance, not null, so use the has method to tell unset from empty.
 */
public interface CaptureResponsePayloadOrBuilder
    extends com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>CapturePhotoResponse capture_photo = 1;</code>
   *
   * @return Whether the capturePhoto field is set.
   */
  boolean hasCapturePhoto();
  /**
   * <code>CapturePhotoResponse capture_photo = 1;</code>
   *
   * @return The capturePhoto.
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResponse
      getCapturePhoto();

  /**
   * <code>GetImageResponse get_image = 2;</code>
   *
   * @return Whether the getImage field is set.
   */
  boolean hasGetImage();
  /**
   * <code>GetImageResponse get_image = 2;</code>
   *
   * @return The getImage.
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse getGetImage();

  /**
   * <code>
   * SetImagePropertiesResponse set_image_properties = 3;
   * </code>
   *
   * @return Whether the setImageProperties field is set.
   */
  boolean hasSetImageProperties();
  /**
   * <code>
   * SetImagePropertiesResponse set_image_properties = 3;
   * </code>
   *
   * @return The setImageProperties.
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos
          .SetImagePropertiesResponse
      getSetImageProperties();

  /**
   * At most one of the three fields is set. The case named here matches the has method that
   * returns true, or is RESPONSETYPE_NOT_SET.
   */
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
          .ResponseTypeCase
      getResponseTypeCase();
}
