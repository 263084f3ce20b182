// Stand-in for ML Kit's 3D point type.
package com.google.mlkit.vision.common

/** A point in image pixels, with depth [z]. */
class PointF3D(val x: Float, val y: Float, val z: Float)
