// Stand-in for the crash report's device section (a working replacement, stored with gson).
package com.meta.wearable.dat.core.internal.crashreporting

import com.google.gson.annotations.SerializedName

internal data class CrashDeviceInfo(
    @SerializedName("deviceModel") val deviceModel: String,
    @SerializedName("deviceOsVersion") val deviceOsVersion: String,
    @SerializedName("deviceArchitecture") val deviceArchitecture: String,
)
