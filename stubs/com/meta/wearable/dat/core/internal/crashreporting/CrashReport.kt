// Stand-in for a stored crash report (a working replacement, stored with gson): a JVM exception with its
// frames, or a native signal with its frames and libraries.
package com.meta.wearable.dat.core.internal.crashreporting

import com.google.gson.annotations.SerializedName

@ConsistentCopyVisibility
data class CrashReport internal constructor(
    @SerializedName("id") val id: String,
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("deviceInfo") internal val deviceInfo: CrashDeviceInfo,
    @SerializedName("exception") internal val exception: JvmExceptionInfo? = null,
    @SerializedName("jvmStackFrames") internal val jvmStackFrames: List<JvmStackFrame>? = null,
    @SerializedName("signal") internal val signal: SignalInfo? = null,
    @SerializedName("nativeStackFrames") internal val nativeStackFrames: List<NativeStackFrame>? = null,
    @SerializedName("sharedLibraries") internal val sharedLibraries: List<SharedLibrary>? = null,
)
