/*
 * Decodes drawable resources to bitmaps once and keeps them keyed by resource id.
 */
package nl.pelbedor.irl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SparseArray

internal object AccessoryAssets {
    private val images = SparseArray<Bitmap>()
    /**
     * Synchronized so concurrent misses cannot decode twice.
     */
    @Synchronized fun get(context: Context, id: Int): Bitmap = images.get(id) ?: BitmapFactory.decodeResource(context.resources, id).also { images.put(id, it) }
}
