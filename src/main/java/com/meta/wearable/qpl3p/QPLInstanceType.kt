/*
 * Converts QPL marker instance scopes between integer codes, 0 for Local and 1 for Global, and
 * their names, throwing IllegalArgumentException for any other value.
 */
package com.meta.wearable.qpl3p

/** Defines the scope of QPL marker instances. */
object QPLInstanceType {
  @kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
  annotation class H2KTGuard

  const val Local: Int = 0
  const val Global: Int = 1

  fun getName(@H2KTGuard v: Int): String =
      when (v) {
        Local -> "Local"
        Global -> "Global"
        else -> throw IllegalArgumentException("Invalid value: $v")
      }

  /**
   * Name matching is exact and case-sensitive, so "local" throws.
   */
  @H2KTGuard
  fun fromName(name: String): Int =
      when (name) {
        "Local" -> Local
        "Global" -> Global
        else -> throw IllegalArgumentException("Invalid value: $name")
      }
}
