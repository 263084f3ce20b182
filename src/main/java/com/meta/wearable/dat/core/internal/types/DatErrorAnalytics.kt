/*
 * Defines the default type label used by error analytics records.
 */
package com.meta.wearable.dat.core.internal.types

internal const val DAT_ERROR_TYPE = "DatError"
