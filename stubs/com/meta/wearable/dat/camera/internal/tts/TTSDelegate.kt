// Stand-in for the DAT SDK's text-to-speech delegate (type only).
package com.meta.wearable.dat.camera.internal.tts

internal interface TTSDelegate
