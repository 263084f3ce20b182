// Stand-in for RootEncoder's view-drawing filter: keeps the view and its placement; nothing is drawn.
package com.pedro.encoder.input.gl.render.filters

import android.view.View

class ViewFilterRender : BaseFilterRender() {
    /** The view drawn over the stream, or null. */
    var view: View? = null
        private set
    private var scaleX = 100f
    private var scaleY = 100f
    private var positionX = 0f
    private var positionY = 0f
    private var targetFps = 30

    /** Sets the view drawn over the stream. */
    fun setView(view: View) { this.view = view }

    /** Sets the view's size in percent of the stream. */
    fun setScale(scaleX: Float, scaleY: Float) { this.scaleX = scaleX; this.scaleY = scaleY }

    /** Sets the view's top-left corner in percent of the stream. */
    fun setPosition(x: Float, y: Float) { positionX = x; positionY = y }

    /** Sets how often the view is redrawn. */
    fun setTargetFps(fps: Int) { targetFps = fps }
}
