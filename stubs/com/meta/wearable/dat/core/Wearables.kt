// Stand-in for the DAT SDK entry point and the Ray-Ban glasses behind it (a device): one pair of glasses,
// connected, that the app registers with, asks for the camera permission and opens sessions on.
// The glasses answer a permission request with cameraPermissionAnswer (set it to Denied to refuse).
package com.meta.wearable.dat.core

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.meta.wearable.dat.core.internal.device.DeviceManager
import com.meta.wearable.dat.core.selectors.AutoDeviceSelector
import com.meta.wearable.dat.core.session.DeviceSession
import com.meta.wearable.dat.core.types.DatError
import com.meta.wearable.dat.core.types.DatResult
import com.meta.wearable.dat.core.types.Device
import com.meta.wearable.dat.core.types.DeviceIdentifier
import com.meta.wearable.dat.core.types.DeviceSessionError
import com.meta.wearable.dat.core.types.DeviceType
import com.meta.wearable.dat.core.types.LinkState
import com.meta.wearable.dat.core.types.NavigationError
import com.meta.wearable.dat.core.types.Permission
import com.meta.wearable.dat.core.types.PermissionStatus

object Wearables {
  val GLASSES = DeviceIdentifier("rayban-meta-standin")

  val deviceManager: DeviceManager =
      DeviceManager().apply {
        update(GLASSES, Device("Ray-Ban Meta", LinkState.CONNECTED, DeviceType.RAYBAN_META))
      }

  /** What the glasses answer to [requestPermission]. */
  @Volatile var cameraPermissionAnswer: PermissionStatus = PermissionStatus.Granted

  @Volatile internal var applicationContext: Context? = null
    private set

  @Volatile internal var registered = false
  private val permissions = mutableMapOf<Permission, PermissionStatus>()

  fun initialize(context: Context) {
    applicationContext = context.applicationContext
  }

  fun checkPermissionStatus(permission: Permission): DatResult<PermissionStatus, DatError> =
      if (!registered) DatResult.Failure(NavigationError.NOT_REGISTERED)
      else DatResult.Success(synchronized(permissions) { permissions[permission] } ?: PermissionStatus.Denied)

  /** Hands off to the glasses' companion app; the stand-in glasses accept the registration at once. */
  fun startRegistration(activity: Activity) {
    registered = true
  }

  /** Asks the glasses for [permission]; the answer arrives on the main thread, as an activity result would. */
  fun requestPermission(activity: Activity, permission: Permission, onResult: (PermissionStatus) -> Unit) {
    val status = if (registered) cameraPermissionAnswer else PermissionStatus.Denied
    synchronized(permissions) { permissions[permission] = status }
    Handler(Looper.getMainLooper()).post { onResult(status) }
  }

  fun createSession(selector: AutoDeviceSelector): DatResult<DeviceSession, DeviceSessionError> {
    val deviceId = selector.select() ?: return DatResult.Failure(DeviceSessionError.NO_ELIGIBLE_DEVICE)
    return DatResult.Success(DeviceSession(deviceId))
  }
}
