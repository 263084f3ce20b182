// Stand-in for the DAT SDK's media format descriptions (types only).
package com.meta.wearable.dat.camera.internal.codec.types

internal interface AudioFormat

internal interface PhotoFormat

internal interface VideoFormat
