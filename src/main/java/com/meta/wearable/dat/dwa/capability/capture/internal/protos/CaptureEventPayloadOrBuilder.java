/*
 * Read-only view implemented by CaptureEventPayload and its Builder; getCaptureEvent returns
 * CaptureEvent's default instance unless hasCaptureEvent is true.
 */
package com.meta.wearable.dat.dwa.capability.capture.internal.protos;

public interface CaptureEventPayloadOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * Capture event 
   * </pre>
   */
  boolean hasCaptureEvent();
  /**
   * <pre>
   * Capture event 
   * </pre>
   */
  com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent getCaptureEvent();

  /**
   * Returns EVENTTYPE_NOT_SET when no event is set.
   */
  public com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload.EventTypeCase getEventTypeCase();
}
