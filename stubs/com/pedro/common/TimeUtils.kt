// Stand-in for RootEncoder's clock helper: the wall clock in milliseconds.
package com.pedro.common

object TimeUtils {
    /** The current wall-clock time in milliseconds. */
    @JvmStatic
    fun getCurrentTimeMillis(): Long = System.currentTimeMillis()
}
