// Stand-in for RootEncoder's GL pipeline of a stream: keeps the filter list; nothing is rendered.
package com.pedro.library.view

import com.pedro.encoder.input.gl.render.filters.BaseFilterRender
import java.util.concurrent.CopyOnWriteArrayList

class GlStreamInterface internal constructor() {
    private val list = CopyOnWriteArrayList<BaseFilterRender>()

    /** The filters in drawing order (a snapshot). */
    val filters: List<BaseFilterRender> get() = list.toList()

    /** Adds [filter] after the others. */
    fun addFilter(filter: BaseFilterRender) { list.add(filter) }

    /** Removes [filter]. */
    fun removeFilter(filter: BaseFilterRender) { list.remove(filter) }
}
