// Stand-in for RootEncoder's GL helpers: reads raw shader text; no GL program is built.
package com.pedro.encoder.utils.gl

import android.content.Context
import java.util.concurrent.atomic.AtomicInteger

object GlUtil {
    private val programs = AtomicInteger()

    /** Returns a new program id for the two shaders (the stand-in compiles nothing). */
    @JvmStatic
    fun createProgram(vertexSource: String, fragmentSource: String): Int = programs.incrementAndGet()

    /** Reads the raw resource [id] as text. */
    @JvmStatic
    fun getStringFromRaw(context: Context, id: Int): String =
        context.resources.openRawResource(id).bufferedReader().use { it.readText() }

    /** Disables the given vertex attributes (nothing to do without GL). */
    @JvmStatic
    fun disableResources(vararg attributes: Int) = Unit
}
