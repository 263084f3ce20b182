/*
 * Read-only view implemented by both CaptureEvent and its Builder, over a oneof that holds either
 * a photo result or a capture error; each getter returns its type's default instance when that
 * member is not the one set.
 */
package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

public interface CaptureEventOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * Capture result from the photo capturing process.
   * </pre>
   */
  boolean hasPhotoResult();
  /**
   * <pre>
   * Capture result from the photo capturing process.
   * </pre>
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos.CapturePhotoResult getPhotoResult();

  /**
   * <pre>
   * Generic error outcome of a capture process.
   * </pre>
   */
  boolean hasCaptureError();
  /**
   * <pre>
   * Generic error outcome of a capture process.
   * </pre>
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError getCaptureError();

  /**
   * Returns CAPTUREEVENT_NOT_SET when neither member is set, since setting one member always
   * replaces the other.
   */
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent.CaptureEventCase getCaptureEventCase();
}
