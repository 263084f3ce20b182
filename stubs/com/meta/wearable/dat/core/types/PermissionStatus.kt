// Stand-in for the DAT SDK's permission status on the glasses.
package com.meta.wearable.dat.core.types

sealed interface PermissionStatus {
  data object Granted : PermissionStatus

  data object Denied : PermissionStatus
}
