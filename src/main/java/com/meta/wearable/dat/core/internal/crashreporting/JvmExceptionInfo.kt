package com.meta.wearable.dat.core.internal.crashreporting

import com.google.gson.annotations.SerializedName

/** Information about a Java/Kotlin exception that caused the crash. */
internal data class JvmExceptionInfo(
    @SerializedName("className") val className: String,
    @SerializedName("message") val message: String?,
    @SerializedName("threadName") val threadName: String,
)
