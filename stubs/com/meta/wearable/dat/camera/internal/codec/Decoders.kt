// Stand-in for the DAT SDK's media decoders (types only).
package com.meta.wearable.dat.camera.internal.codec

internal interface AudioDecoder

internal interface VideoDecoder
