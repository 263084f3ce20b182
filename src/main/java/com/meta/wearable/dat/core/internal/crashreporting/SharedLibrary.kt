package com.meta.wearable.dat.core.internal.crashreporting

import com.google.gson.annotations.SerializedName

/** Shared library information. */
internal data class SharedLibrary(
    @SerializedName("name") val name: String,
    @SerializedName("loadAddress") val loadAddress: Long,
    @SerializedName("size") val size: Long,
    @SerializedName("buildId") val buildId: String?,
)
