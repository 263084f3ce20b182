// Stand-in for RootEncoder's colour-saturation filter (the app's `screen_live_color`); no GL runs it.
package com.pedro.encoder.input.gl.render.filters

/** Stronger colours over the whole picture. */
class SaturationFilterRender : BaseFilterRender()
