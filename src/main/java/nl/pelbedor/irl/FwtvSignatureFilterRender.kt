/*
 * Renders one of four full-screen video effects as a GL filter stage. initGlFilter compiles the
 * shared vertex shader with a fragment shader built from a common header plus the chosen mode's
 * main(). drawFilter then feeds the quad, both matrices, an elapsed-time clock and the output
 * size, and binds the previous stage's texture for sampling. The program handle and attribute
 * locations are only set in initGlFilter, so it must run before drawFilter.
 */
package nl.pelbedor.irl

import android.content.Context
import android.opengl.GLES20
import android.opengl.Matrix
import com.pedro.common.TimeUtils
import com.pedro.encoder.input.gl.render.filters.BaseFilterRender
import com.pedro.encoder.utils.gl.GlUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The mode is a private val, so the effect is fixed per instance and changing effects takes a new
 * instance.
 */
class FwtvSignatureFilterRender(private val mode: Mode) : BaseFilterRender() {
    enum class Mode { FERA_ECHO, NEON_AURA, SPIRIT_BODY, COMIC_LIVE }
    /**
     * Four vertices of a full-screen quad, each packed as x, y, z and then u, v; five floats per
     * vertex give the 20-byte stride used in drawFilter.
     */
    private val vertices = floatArrayOf(-1f,-1f,0f,0f,0f,1f,-1f,0f,1f,0f,-1f,1f,0f,0f,1f,1f,1f,0f,1f,1f)
    /**
     * Every GL handle stays -1 until initGlFilter resolves it from the compiled program.
     */
    private var program=-1; private var position=-1; private var textureCoord=-1; private var mvp=-1; private var st=-1; private var sampler=-1; private var timeHandle=-1; private var resolutionHandle=-1
    /**
     * Start of the effect clock; uTime is measured from this instant.
     */
    private var started = TimeUtils.getCurrentTimeMillis()
    /**
     * Fills the inherited vertex buffer and starts both inherited matrices as identity, so
     * positions and texture coordinates pass through unchanged.
     */
    init { squareVertex = ByteBuffer.allocateDirect(vertices.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer(); squareVertex.put(vertices).position(0); Matrix.setIdentityM(MVPMatrix,0); Matrix.setIdentityM(STMatrix,0) }
    override fun initGlFilter(context: Context) {
        // The names looked up below must match those declared in HEADER and the shared vertex
        // shader; GL returns -1 for a name that is missing or optimised out.
        program = GlUtil.createProgram(GlUtil.getStringFromRaw(context, com.pedro.encoder.R.raw.simple_vertex), fragment(mode))
        position = GLES20.glGetAttribLocation(program, "aPosition"); textureCoord=GLES20.glGetAttribLocation(program,"aTextureCoord"); mvp=GLES20.glGetUniformLocation(program,"uMVPMatrix"); st=GLES20.glGetUniformLocation(program,"uSTMatrix"); sampler=GLES20.glGetUniformLocation(program,"uSampler"); timeHandle=GLES20.glGetUniformLocation(program,"uTime"); resolutionHandle=GLES20.glGetUniformLocation(program,"uResolution")
    }
    override fun drawFilter() {
        // Both attributes read the same buffer: position starts at float 0 and the texture
        // coordinate at float 3, each advancing 20 bytes per vertex.
        GLES20.glUseProgram(program); squareVertex.position(0); GLES20.glVertexAttribPointer(position,3,GLES20.GL_FLOAT,false,20,squareVertex); GLES20.glEnableVertexAttribArray(position); squareVertex.position(3); GLES20.glVertexAttribPointer(textureCoord,2,GLES20.GL_FLOAT,false,20,squareVertex); GLES20.glEnableVertexAttribArray(textureCoord)
        // uTime wraps every minute, so animations restart at each wrap and the value stays small
        // for mediump float; for example, 61,500 ms elapsed gives (61500 % 60000) / 1000 = 1.5
        // seconds. The source frame is bound to texture unit 0 to match uSampler.
        GLES20.glUniformMatrix4fv(mvp,1,false,MVPMatrix,0); GLES20.glUniformMatrix4fv(st,1,false,STMatrix,0); GLES20.glUniform1f(timeHandle,((TimeUtils.getCurrentTimeMillis()-started) % 60_000L)/1000f); GLES20.glUniform2f(resolutionHandle,width.toFloat(),height.toFloat()); GLES20.glUniform1i(sampler,0); GLES20.glActiveTexture(GLES20.GL_TEXTURE0); GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,previousTexId)
    }
    /**
     * Turns off the two attribute arrays that drawFilter enabled.
     */
    override fun disableResources() = GlUtil.disableResources(textureCoord,position)
    override fun release() = GLES20.glDeleteProgram(program)
    private fun fragment(mode: Mode): String {
        // HEADER must come first, because each body calls its lum, edge or noise helpers and reads
        // its uniforms.
        val body = when (mode) {
            Mode.FERA_ECHO -> ECHO
            Mode.NEON_AURA -> NEON
            Mode.SPIRIT_BODY -> SPIRIT
            Mode.COMIC_LIVE -> COMIC
        }
        return HEADER + body
    }

    companion object {
        // Shared uniforms and helpers (luminance, Sobel edge, value noise) prepended to every mode's main().
        private const val HEADER = "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D uSampler;\nuniform float uTime;\nuniform vec2 uResolution;\nfloat lum(vec3 c){return dot(c,vec3(0.299,0.587,0.114));}\nfloat edge(vec2 uv,float scale){\n  vec2 p=scale/max(uResolution,vec2(1.0));\n  float tl=lum(texture2D(uSampler,uv+vec2(-p.x,p.y)).rgb);\n  float tc=lum(texture2D(uSampler,uv+vec2(0.0,p.y)).rgb);\n  float tr=lum(texture2D(uSampler,uv+vec2(p.x,p.y)).rgb);\n  float ml=lum(texture2D(uSampler,uv+vec2(-p.x,0.0)).rgb);\n  float mr=lum(texture2D(uSampler,uv+vec2(p.x,0.0)).rgb);\n  float bl=lum(texture2D(uSampler,uv+vec2(-p.x,-p.y)).rgb);\n  float bc=lum(texture2D(uSampler,uv+vec2(0.0,-p.y)).rgb);\n  float br=lum(texture2D(uSampler,uv+vec2(p.x,-p.y)).rgb);\n  float gx=-tl-2.0*ml-bl+tr+2.0*mr+br;\n  float gy=tl+2.0*tc+tr-bl-2.0*bc-br;\n  return length(vec2(gx,gy));\n}\nfloat hash(vec2 p){return fract(sin(dot(p,vec2(127.1,311.7)))*43758.5453);}\nfloat noise(vec2 p){\n  vec2 i=floor(p),f=fract(p);f=f*f*(3.0-2.0*f);\n  return mix(mix(hash(i),hash(i+vec2(1,0)),f.x),mix(hash(i+vec2(0,1)),hash(i+vec2(1,1)),f.x),f.y);\n}\n"
        /**
         * Samples three copies pushed outward from the centre by a pulsing step of 0.005 to 0.013,
         * scaled by 1, 2.2 and 3.3, and tints wherever a copy differs from the source. The tiny
         * added offset keeps normalize from receiving a zero vector at the exact centre.
         */
        private const val ECHO = "void main(){\n  vec2 uv=vTextureCoord;\n  vec2 dir=normalize(uv-0.5+vec2(0.0001));\n  float pulse=0.009+0.004*sin(uTime*1.8+uv.y*8.0);\n  vec3 src=texture2D(uSampler,uv).rgb;\n  vec3 a=texture2D(uSampler,clamp(uv-dir*pulse+vec2(0.007,0.0),0.0,1.0)).rgb;\n  vec3 b=texture2D(uSampler,clamp(uv-dir*pulse*2.2-vec2(0.009,0.0),0.0,1.0)).rgb;\n  vec3 c=texture2D(uSampler,clamp(uv-dir*pulse*3.3+vec2(0.0,0.005),0.0,1.0)).rgb;\n  float ma=smoothstep(0.055,0.25,length(src-a));\n  float mb=smoothstep(0.07,0.30,length(src-b));\n  float mc=smoothstep(0.085,0.34,length(src-c));\n  vec3 color=src*0.82;\n  color+=vec3(0.02,0.78,1.0)*ma*0.58;\n  color+=vec3(0.74,0.05,1.0)*mb*0.52;\n  color+=vec3(0.96,0.10,0.58)*mc*0.30;\n  gl_FragColor=vec4(color,1.0);\n}"
        /**
         * Dims the frame to at most 16 percent of its colour. It then adds a thin cyan outline
         * from a 1.1-pixel Sobel and a wider blue glow from a 3.8-pixel one.
         */
        private const val NEON = "void main(){\n  vec3 src=texture2D(uSampler,vTextureCoord).rgb;\n  float fine=smoothstep(0.16,0.50,edge(vTextureCoord,1.10));\n  float glow=smoothstep(0.075,0.34,edge(vTextureCoord,3.8));\n  vec3 cyan=vec3(0.01,0.82,1.0);\n  vec3 blue=vec3(0.08,0.20,0.82);\n  vec3 base=src*vec3(0.075,0.105,0.16);\n  vec3 color=base+blue*glow*0.48+cyan*fine*1.08;\n  color+=cyan*pow(fine,2.0)*0.22;\n  gl_FragColor=vec4(color,1.0);\n}"
        /**
         * Two noise octaves drifting over time shift the sample position by up to 0.004 sideways
         * and 0.005 vertically. Mist colour is added only where the shifted edge is non-zero.
         */
        private const val SPIRIT = "void main(){\n  vec2 uv=vTextureCoord;\n  float t=uTime*0.24;\n  float n=noise(uv*6.0+vec2(t,-t*0.55))*0.58+noise(uv*13.0+vec2(-t,t))*0.24;\n  vec2 drift=vec2(sin(uv.y*10.0+uTime)*0.004,(n-0.5)*0.010);\n  vec3 src=texture2D(uSampler,uv).rgb;\n  vec3 ghost=texture2D(uSampler,clamp(uv+drift,0.0,1.0)).rgb;\n  vec3 halo=texture2D(uSampler,clamp(uv+drift*2.2,0.0,1.0)).rgb;\n  float e=smoothstep(0.10,0.38,edge(uv+drift,2.5));\n  float smoke=smoothstep(0.58,0.94,n+e*0.42)*e;\n  vec3 mist=mix(vec3(0.10,0.35,0.80),vec3(0.68,0.90,1.0),n);\n  vec3 color=src*0.76+ghost*vec3(0.045,0.075,0.11)+halo.bgr*0.055;\n  color+=mist*(e*0.26+smoke*0.20);\n  gl_FragColor=vec4(color,1.0);\n}"
        /**
         * Rounds each channel to one of eight levels; for example, 0.5 becomes floor(3.5 + 0.5) /
         * 7 = 4/7. It then extrapolates away from grey by 1.18 to boost saturation. Edges darken
         * by up to 72 percent, and diagonal stripes tied to output pixels through gl_FragCoord
         * darken shadows by up to 3.5 percent.
         */
        private const val COMIC = "void main(){\n  vec2 uv=vTextureCoord;\n  vec3 src=texture2D(uSampler,uv).rgb;\n  src=pow(src,vec3(0.94));\n  vec3 poster=floor(src*7.0+0.5)/7.0;\n  poster=mix(vec3(lum(poster)),poster,1.18);\n  float ink=smoothstep(0.15,0.46,edge(uv,1.10));\n  float shade=lum(src);\n  vec2 pixel=gl_FragCoord.xy;\n  float dots=step(0.72,fract((pixel.x+pixel.y)*0.18))*0.035*(1.0-shade);\n  vec3 color=poster*(1.0-ink*0.72-dots);\n  color=mix(color,color*vec3(1.07,1.00,0.92),0.22);\n  gl_FragColor=vec4(color,1.0);\n}"
    }
}
