// Stand-in for the DAT SDK's error text: the given description, else the string resource, read through
// the context that Wearables.initialize received (or the one the caller passes for the localized text).
package com.meta.wearable.dat.core.types

import android.content.Context
import com.meta.wearable.dat.core.Wearables

class DatErrorImpl(
    private val text: String? = null,
    private val resourceId: Int = 0,
) : DatError {

  override val description: String
    get() = text ?: Wearables.applicationContext?.getString(resourceId) ?: "DAT error $resourceId"

  override fun getLocalizedDescription(context: Context): String =
      if (resourceId != 0) context.getString(resourceId) else description
}
