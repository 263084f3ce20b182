// Stand-in for the DAT SDK's stream configuration: quality, frames per second, compressed frames or not.
package com.meta.wearable.dat.camera.types

class StreamConfiguration(
    val videoQuality: VideoQuality,
    val frameRate: Int,
    val compressed: Boolean,
)
