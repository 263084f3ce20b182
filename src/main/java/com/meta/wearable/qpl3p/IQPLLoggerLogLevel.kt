/*
 * Converts QPL log levels between integer codes 0 to 4, ordered Debug to Fatal, and their names;
 * either lookup throws IllegalArgumentException on anything else.
 */
package com.meta.wearable.qpl3p

/** Log level for QPL logging */
object IQPLLoggerLogLevel {
  /**
   * The SOURCE retention means this marker on level-code parameters and functions is not kept in
   * compiled classes.
   */
  @kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
  annotation class H2KTGuard

  const val Debug: Int = 0
  const val Info: Int = 1
  const val Warn: Int = 2
  const val Error: Int = 3
  const val Fatal: Int = 4

  fun getName(@H2KTGuard v: Int): String =
      when (v) {
        Debug -> "Debug"
        Info -> "Info"
        Warn -> "Warn"
        Error -> "Error"
        Fatal -> "Fatal"
        else -> throw IllegalArgumentException("Invalid value: $v")
      }

  @H2KTGuard
  fun fromName(name: String): Int =
      when (name) {
        "Debug" -> Debug
        "Info" -> Info
        "Warn" -> Warn
        "Error" -> Error
        "Fatal" -> Fatal
        else -> throw IllegalArgumentException("Invalid value: $name")
      }
}
