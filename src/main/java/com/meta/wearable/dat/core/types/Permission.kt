package com.meta.wearable.dat.core.types

/** Supported runtime permissions within the DAT SDK. */
enum class Permission(
    /** System-level Android permission name. This property is available internally in the SDK. */
    internal val androidPermissionName: String
) {
  /** The camera permission. */
  CAMERA(android.Manifest.permission.CAMERA)
}
