// Stand-in for the DAT SDK's error interface: a plain description and one localized through a Context.
package com.meta.wearable.dat.core.types

import android.content.Context

interface DatError {
  val description: String

  fun getLocalizedDescription(context: Context): String
}
