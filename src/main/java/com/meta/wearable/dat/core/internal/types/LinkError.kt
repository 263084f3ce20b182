/*
 * Enumerates link errors, each delegating its DatError behaviour to a DatErrorImpl built from its
 * own description and resource id.
 */
package com.meta.wearable.dat.core.internal.types

import com.meta.wearable.dat.core.types.DatError
import com.meta.wearable.dat.core.types.DatErrorImpl

internal enum class LinkError(
    private val resourceId: Int,
    override val description: String,
) : DatError by DatErrorImpl(description, resourceId) {
  REGRETTABLE_ERROR(
      resourceId = 0,
      description = "Regrettable error",
  )
}
