// Stand-in for the DAT SDK's adaptive-bitrate handler of the video stream (type only).
package com.meta.wearable.dat.camera.internal.abr

internal interface FrameRateAdaptiveVideoConfigHandler
