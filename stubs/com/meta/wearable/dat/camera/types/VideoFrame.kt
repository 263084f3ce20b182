// Stand-in for a video frame from the glasses camera.
package com.meta.wearable.dat.camera.types

import java.nio.ByteBuffer

class VideoFrame(val buffer: ByteBuffer, val isCompressed: Boolean)
