/*
 * Navigation errors each carry a fixed English description.
 */
package com.meta.wearable.dat.core.types

import android.content.Context

/** Specific errors that can occur during navigation operations. */
enum class NavigationError(override val description: String) : DatError {
  META_AI_NOT_INSTALLED("The Meta AI app is not installed on the device"),
  NOT_REGISTERED("The DAT app is not registered with AI glasses"),
  ;

  /**
   * The delegate is built from that description string, not a resource id, and supplies the
   * localized text.
   */
  private val delegate = DatErrorImpl(description)

  override fun getLocalizedDescription(context: Context): String {
    return delegate.getLocalizedDescription(context)
  }
}
