/*
 * Read-only accessors shared by the capture request message and its builder, so code can inspect
 * either one. The three request fields share one slot: setting one replaces the others, so at most
 * one has method returns true. A getter for an unset field returns that type's default instance,
 * never null.
 */
package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

public interface CaptureRequestPayloadOrBuilder extends
    // @@protoc_insertion_point(interface_extends:CaptureRequestPayload)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>.CapturePhotoRequest capture_photo = 1;</code>
   */
  boolean hasCapturePhoto();
  /**
   * <code>.CapturePhotoRequest capture_photo = 1;</code>
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoRequest getCapturePhoto();

  /**
   * <code>.GetImageRequest get_image = 2;</code>
   */
  boolean hasGetImage();
  /**
   * <code>.GetImageRequest get_image = 2;</code>
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest getGetImage();

  /**
   * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
   */
  boolean hasSetImageProperties();
  /**
   * <code>.SetImagePropertiesRequest set_image_properties = 3;</code>
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos.SetImagePropertiesRequest getSetImageProperties();

  /**
   * Names the field that holds the slot, or REQUESTTYPE_NOT_SET; after setGetImage it gives
   * GET_IMAGE, and a later setCapturePhoto changes it to CAPTURE_PHOTO.
   */
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload.RequestTypeCase getRequestTypeCase();
}
