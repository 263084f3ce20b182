// Stand-in for ML Kit's face mesh entry point and detector: no model runs, so no mesh is ever found.
package com.google.mlkit.vision.facemesh

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

object FaceMeshDetection {
    /** A detector with [options]. */
    @JvmStatic
    fun getClient(options: FaceMeshDetectorOptions): FaceMeshDetector = FaceMeshDetector()
}

class FaceMeshDetector internal constructor() {
    @Volatile private var closed = false

    /** Finds no mesh; the Task's listeners run on the main thread. */
    fun process(image: InputImage): Task<List<FaceMesh>> =
        if (closed) Tasks.forException(IllegalStateException("The face mesh detector is closed"))
        else Tasks.forResult(emptyList())

    /** Frees the detector; later process calls fail. */
    fun close() { closed = true }
}
