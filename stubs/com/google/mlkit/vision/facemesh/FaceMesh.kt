// Stand-in for ML Kit's face mesh result and its points.
package com.google.mlkit.vision.facemesh

import android.graphics.Rect
import com.google.mlkit.vision.common.PointF3D

class FaceMesh internal constructor(
    /** The mesh's box in image pixels. */
    val boundingBox: Rect,
    /** Every mesh point. */
    val allPoints: List<FaceMeshPoint>,
)

class FaceMeshPoint internal constructor(
    /** The point's number in the mesh. */
    val index: Int,
    /** Where it is. */
    val position: PointF3D,
)
