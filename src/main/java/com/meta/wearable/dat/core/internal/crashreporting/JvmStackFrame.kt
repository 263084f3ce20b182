package com.meta.wearable.dat.core.internal.crashreporting

import com.google.gson.annotations.SerializedName

/** JVM stack frame. */
internal data class JvmStackFrame(
    @SerializedName("className") val className: String,
    @SerializedName("methodName") val methodName: String,
    @SerializedName("fileName") val fileName: String?,
    @SerializedName("lineNumber") val lineNumber: Int,
)
