/*
 * Carries an error's name, description, type and optional internal error for analytics.
 */
package com.meta.wearable.dat.core.internal.types

internal data class DatErrorAnalyticsImpl(
    override val name: String,
    override val description: String,
    override val type: String = DAT_ERROR_TYPE,
    override val internalError: String? = null,
) : DatErrorAnalytics {
  /**
   * Returns a copy that differs only in internalError, leaving this instance unchanged.
   */
  override fun withInternalError(internalError: String?): DatErrorAnalytics {
    return copy(internalError = internalError)
  }
}
