/*
 * Serializes capture and stream protobuf payloads with toByteArray and parses them back with
 * parseFrom. It checks that the selected oneof branch, nested messages and field values survive
 * the round trip. Requests, responses, events and a stream stop are each covered once, with the
 * builders from the generated classes.
 */
package com.meta.wearable.dat.dwa.capability

import com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureError
import com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEvent
import com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureEventPayload
import com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureRequestPayload
import com.meta.wearable.dat.dwa.capability.capture.internal.protos.CaptureResponsePayload
import com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageRequest
import com.meta.wearable.dat.dwa.capability.capture.internal.protos.GetImageResponse
import com.meta.wearable.dat.dwa.capability.capture.internal.protos.ImageProperties
import com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotQualityProto
import com.meta.wearable.dat.dwa.capability.capture.internal.protos.SnapshotSizeProto
import com.meta.wearable.dat.dwa.capability.stream.internal.protos.StreamRequestPayload
import com.meta.wearable.dat.dwa.capability.stream.internal.protos.StreamStopRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CapabilityProtosTest {
  @Test
  fun capabilityPayloadsSurviveTheWire() {
    val properties =
        ImageProperties.newBuilder()
            .setWidth(1280)
            .setHeight(720)
            .setSnapshotQuality(SnapshotQualityProto.SNAPSHOT_QUALITY_HIGH)
            .setSnapshotSize(SnapshotSizeProto.SNAPSHOT_SIZE_LARGE)
            .setDewarpEnabled(true)
            .setNameSpace("irl")
            .build()
    val request =
        CaptureRequestPayload.newBuilder()
            .setGetImage(GetImageRequest.newBuilder().setProperties(properties))
            .build()
    val parsedRequest = CaptureRequestPayload.parseFrom(request.toByteArray())
    assertEquals(CaptureRequestPayload.RequestTypeCase.GET_IMAGE, parsedRequest.requestTypeCase)
    assertEquals(properties, parsedRequest.getImage.properties)
    // After parsing, the capture-photo member is absent, so only the field that was set comes
    // back.
    assertFalse(parsedRequest.hasCapturePhoto())

    val response =
        CaptureResponsePayload.newBuilder().setGetImage(GetImageResponse.getDefaultInstance()).build()
    val parsedResponse = CaptureResponsePayload.parseFrom(response.toByteArray())
    assertEquals(CaptureResponsePayload.ResponseTypeCase.GET_IMAGE, parsedResponse.responseTypeCase)

    val event =
        CaptureEventPayload.newBuilder()
            .setCaptureEvent(CaptureEvent.newBuilder().setCaptureError(CaptureError.getDefaultInstance()))
            .build()
    val parsedEvent = CaptureEventPayload.parseFrom(event.toByteArray())
    // The nested event keeps its error branch, and the photo result that was never set stays
    // absent.
    assertTrue(parsedEvent.captureEvent.hasCaptureError())
    assertFalse(parsedEvent.captureEvent.hasPhotoResult())

    val stream =
        StreamRequestPayload.newBuilder().setStreamStop(StreamStopRequest.getDefaultInstance()).build()
    val parsedStream = StreamRequestPayload.parseFrom(stream.toByteArray())
    assertEquals(StreamRequestPayload.RequestTypeCase.STREAM_STOP, parsedStream.requestTypeCase)
  }
}
