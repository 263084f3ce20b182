package com.meta.wearable.dat.core.internal.crashreporting

import com.google.gson.annotations.SerializedName

/** POSIX signal information. */
internal data class SignalInfo(
    @SerializedName("signal") val signal: Int,
    @SerializedName("name") val name: String,
    @SerializedName("code") val code: Int,
    @SerializedName("faultAddress") val faultAddress: Long?,
)
