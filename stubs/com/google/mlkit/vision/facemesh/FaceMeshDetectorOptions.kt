// Stand-in for ML Kit's face mesh detector settings (none are used).
package com.google.mlkit.vision.facemesh

class FaceMeshDetectorOptions private constructor() {
    class Builder {
        /** The options. */
        fun build() = FaceMeshDetectorOptions()
    }
}
