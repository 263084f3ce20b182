// Stand-in for the vendor compiler plugin's annotation; without the plugin it changes nothing.
package com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation

public enum class Mode {
  KEEP,
  OMIT,
}

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
public annotation class DataClassGenerate(
    val equalsHashCode: Mode = Mode.KEEP,
    val toString_uniqueJvmName: Mode = Mode.KEEP,
)
