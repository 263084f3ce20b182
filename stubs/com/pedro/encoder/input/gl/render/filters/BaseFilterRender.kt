// Stand-in for RootEncoder's GL filter base class: holds the fields a filter reads; no GL context runs it.
package com.pedro.encoder.input.gl.render.filters

import android.content.Context
import java.nio.FloatBuffer

abstract class BaseFilterRender {
    /** The filter's vertex buffer, set by the filter itself. */
    protected lateinit var squareVertex: FloatBuffer

    /** Model-view-projection matrix for the shader. */
    protected val MVPMatrix = FloatArray(16)

    /** Texture transform matrix for the shader. */
    protected val STMatrix = FloatArray(16)

    /** Texture id of the previous stage's output. */
    protected var previousTexId = 0

    /** Output width in pixels (0: the stand-in has no GL surface). */
    var width = 0
        protected set

    /** Output height in pixels (0: the stand-in has no GL surface). */
    var height = 0
        protected set

    /** Builds the filter's GL program; the stand-in never calls it. */
    protected open fun initGlFilter(context: Context) = Unit

    /** Draws one frame; the stand-in never calls it. */
    protected open fun drawFilter() = Unit

    /** Unbinds what drawFilter bound; the stand-in never calls it. */
    protected open fun disableResources() = Unit

    /** Frees the filter's GL objects. */
    open fun release() = Unit
}
