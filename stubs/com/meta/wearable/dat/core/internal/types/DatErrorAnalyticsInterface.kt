// Stand-in for the DAT SDK's analytics view of an error.
package com.meta.wearable.dat.core.internal.types

internal interface DatErrorAnalytics {
  val name: String
  val description: String
  val type: String
  val internalError: String?

  fun withInternalError(internalError: String?): DatErrorAnalytics
}
