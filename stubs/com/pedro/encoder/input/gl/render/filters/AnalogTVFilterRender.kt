// Stand-in for RootEncoder's analog-TV filter (the app's `screen_retro_tv`); no GL runs it.
package com.pedro.encoder.input.gl.render.filters

/** An old-television look over the whole picture. */
class AnalogTVFilterRender : BaseFilterRender()
