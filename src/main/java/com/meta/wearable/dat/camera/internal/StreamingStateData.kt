/*
 * Holds the mutable settings and resources of one streaming session in plain fields with no
 * synchronization. These cover timers, the media channel, negotiated formats, decoders, the output
 * surface, an adaptive-rate handler, a text-to-speech delegate and the switches for forwarding and
 * media kinds. terminate() returns the nullable part to its unset state.
 */
package com.meta.wearable.dat.camera.internal

import android.view.Surface

import com.facebook.wearable.datax.LocalChannel
import com.meta.wearable.dat.camera.internal.abr.FrameRateAdaptiveVideoConfigHandler
import com.meta.wearable.dat.camera.internal.codec.AudioDecoder
import com.meta.wearable.dat.camera.internal.codec.VideoDecoder
import com.meta.wearable.dat.camera.internal.codec.types.AudioFormat
import com.meta.wearable.dat.camera.internal.codec.types.PhotoFormat
import com.meta.wearable.dat.camera.internal.codec.types.VideoFormat
import com.meta.wearable.dat.camera.internal.tts.TTSDelegate

internal class StreamingStateData {
  var applicationName: String = ""
  var streamingActive: Boolean = false
  /**
   * Null means no value is set, which is also the state terminate() restores.
   */
  var doffTimerSec: Int? = null
  var inactiveTimerSec: Int? = null
  var eisMode: Int? = null
  var mediaStreamAppId: Int? = null
  var mediaStreamChannel: LocalChannel? = null

  var photoFormat: PhotoFormat? = null
  var audioFormat: AudioFormat? = null
  var videoFormat: VideoFormat? = null

  var audioDecoder: AudioDecoder? = null
  var videoDecoder: VideoDecoder? = null
  var surface: Surface? = null

  var abrHandler: FrameRateAdaptiveVideoConfigHandler? = null

  var stopStreamRequested: Boolean = false

  var decodedVideoForwarding: Boolean = false
  var decodedAudioForwarding: Boolean = false

  var encodedVideoForwarding: Boolean = false
  var encodedAudioForwarding: Boolean = false

  var audioEnabled: Boolean = false
  var videoEnabled: Boolean = false
  var photoCaptureEnabled: Boolean = false
  var ignoreTrailingMediaData: Boolean = false

  var ttsDelegate: TTSDelegate? = null

  /**
   * Only drops references and never stops or releases the decoders, channel or surface.
   * applicationName and every Boolean flag keep their values, so a later session starts with them
   * unless they are set again.
   */
  fun terminate() {
    doffTimerSec = null
    inactiveTimerSec = null
    eisMode = null
    mediaStreamAppId = null
    mediaStreamChannel = null
    photoFormat = null
    audioFormat = null
    videoFormat = null
    audioDecoder = null
    videoDecoder = null
    surface = null
    abrHandler = null
    ttsDelegate = null
  }
}
