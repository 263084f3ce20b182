/*
 * Draws a 3D triangle mesh, loaded once from a JSON raw resource, onto a Canvas in the frame of a
 * face pose. Each vertex is mapped through the pose's two in-plane axes and their cross-product
 * normal, then offset to a mouth-centred point. Triangles are sorted by depth, and those inside an
 * elliptical mouth region are dropped. Colours are shaded by each normal's dot product with a
 * fixed light direction. The projected coordinates and colours go into reusable buffers, so the
 * same pose object redraws them without recomputing.
 */
package nl.pelbedor.irl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import kotlin.math.max
import kotlin.math.sqrt
import org.json.JSONObject

/** Ski mesh drawn on a face pose: triangles are depth-sorted, those inside the mouth region are skipped, and vertices are shaded from their normals. */
internal class SkiMesh(context: Context) {
    /**
     * Parsed on first use through the companion cache, so every instance shares one Geometry.
     */
    private val geometry by lazy { load(context) }
    internal val positions: FloatArray get() = geometry.positions
    private val normals: FloatArray get() = geometry.normals
    private val colors: FloatArray get() = geometry.colors
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Interleaved x,y screen coordinates, two floats per vertex, resized only when the mesh vertex
     * count changes.
     */
    private var coords = FloatArray(0)
    private var shades = IntArray(0)
    /**
     * Number of vertices written on the last computation, which is reused for cached redraws.
     */
    private var count = 0
    private var lastPose: FrozenFacePose? = null

    fun draw(canvas: Canvas, p: FrozenFacePose, left: PointF?, right: PointF?) {
        // Reference identity, not equality: a new pose object with equal values still recomputes
        // everything.
        if (lastPose === p) {
            if (count > 0) canvas.drawVertices(Canvas.VertexMode.TRIANGLES, count * 2, coords, 0, null, 0, shades, 0, null, 0, 0, paint)
            return
        }
        lastPose = p

        val vertexCount = positions.size / 3
        if (coords.size != vertexCount * 2) {
            coords = FloatArray(vertexCount * 2)
            shades = IntArray(vertexCount)
        }
        val a = p.a
        val b = p.b
        val uz = p.uz
        val c = p.c
        val d = p.d
        val vz = p.vz
        // Normal of the pose plane: cross product of (a, b, uz) and (c, d, vz).
        val nx = b * vz - uz * d
        val ny = uz * c - a * vz
        val nz = a * d - b * c
        // Anchor is the midpoint of the two points when both exist; otherwise it is offset from
        // the pose origin along (c, d) by 0.28 of the height.
        val face = if (left != null && right != null) {
            PointF((left.x + right.x) / 2f, (left.y + right.y) / 2f)
        } else {
            PointF(p.x + p.c * p.height * 0.28f, p.y + p.d * p.height * 0.28f)
        }
        val mouthX = face.x + c * 0.22f * p.height
        // Pushes the centre along the plane normal by 0.52 of the width, scaled like the z
        // coordinates.
        val centerX = nx * 0.52f * p.width + mouthX
        val mouthY = face.y + 0.22f * d * p.height
        val centerY = 0.52f * ny * p.width + mouthY
        var written = 0
        // Sort triangles by their summed depth along (uz, vz, nz), largest first.
        val triangleCount = vertexCount / 3
        val order = (0 until triangleCount).sortedByDescending { triangle ->
            val sourceVertex = triangle * 9
            var depth = 0f
            for (corner in 0 until 3) {
                val j = corner * 3 + sourceVertex
                depth += uz * positions[j] * p.width +
                    vz * positions[j + 1] * p.height +
                    nz * positions[j + 2] * p.width
            }
            depth
        }

        for (triangle in order) {
            val sourceVertex = triangle * 9
            val nearMouthX = (positions[sourceVertex] + positions[sourceVertex + 3] + positions[sourceVertex + 6]) / 3f
            val nearMouthY = (positions[sourceVertex + 1] + positions[sourceVertex + 4] + positions[sourceVertex + 7]) / 3f
            val nearMouthZ = (positions[sourceVertex + 2] + positions[sourceVertex + 5] + positions[sourceVertex + 8]) / 3f
            // Uses centroid units: a centroid at x=0, y=-0.1 gives ellipse 1, so it is skipped
            // when z exceeds 0.05-0.485 = -0.435.
            val ellipse = 1f - Math.pow((nearMouthX / 0.475f).toDouble(), 2.0).toFloat() -
                Math.pow(((nearMouthY + 0.1f) / 0.65f).toDouble(), 2.0).toFloat()
            // Skip triangles lying in front of the mouth opening.
            if (ellipse > 0f && nearMouthZ > 0.025f - sqrt(ellipse) * 0.485f + 0.025f) continue

            for (corner in 0 until 3) {
                val j = corner * 3 + sourceVertex
                val x = positions[j] * p.width
                val y = positions[j + 1] * p.height
                val z = positions[j + 2] * p.width
                val out = written * 2
                // Maps the scaled vertex through the columns (a,b), (c,d) and (nx,ny), which is an
                // orthographic projection of the pose basis.
                coords[out] = centerX + a * x + c * y + nx * z
                coords[out + 1] = x * b + centerY + y * d + z * ny
                // Normal (0,0,-1) gives 0.65*0.4+0.72 = 0.98, while a normal facing away bottoms
                // out at 0.72 before the clamp.
                val light = (max(0f, -normals[j] * 0.25f - normals[j + 1] * 0.4f - normals[j + 2] * 0.65f) * 0.4f + 0.72f)
                    .coerceIn(0.55f, 1.15f)
                shades[written] = Color.argb(
                    (255f * p.opacity).toInt(),
                    (colors[j] * light * 255f).toInt().coerceIn(0, 255),
                    (colors[j + 1] * light * 255f).toInt().coerceIn(0, 255),
                    (colors[j + 2] * light * 255f).toInt().coerceIn(0, 255),
                )
                written++
            }
        }
        count = written
        // The vertex count argument counts floats in coords, hence 2 per vertex.
        if (written > 0) canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 2 * written, coords, 0, null, 0, shades, 0, null, 0, 0, paint)
    }

    private data class Geometry(val positions: FloatArray, val normals: FloatArray, val colors: FloatArray)

    companion object {
        private var shared: Geometry? = null

        /**
         * Synchronized so concurrent first calls parse the resource only once; later contexts are
         * ignored.
         */
        @Synchronized
        private fun load(context: Context): Geometry {
            shared?.let { return it }
            fun array(mesh: JSONObject, name: String) = mesh.getJSONArray(name).let { values ->
                FloatArray(values.length()) { values.getDouble(it).toFloat() }
            }
            val mesh = context.resources.openRawResource(R.raw.ski_mesh).bufferedReader().use { JSONObject(it.readText()) }
            // positions, normals and colors share one layout of three floats per vertex, indexed
            // by the same j.
            return Geometry(array(mesh, "positions"), array(mesh, "normals"), array(mesh, "colors")).also { shared = it }
        }
    }
}
