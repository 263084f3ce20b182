/*
 * Declares how a link is secured for a switch, in a suspending form and a blocking form with the
 * same parameters; both return a railway Result holding a SecureResult on success or a Throwable
 * on failure.
 */
package com.facebook.wearable.connectivity.security.api

import com.facebook.wearable.connectivity.interfaces.ConnectionStateDelegator
import com.facebook.wearable.connectivity.iolinks.IOLink
import com.meta.common.monad.railway.Result

interface LinkSwitchSecurer {
  /**
   * With the defaults, callers pass no delegate and leave encryption on.
   */
  suspend fun getSecureLinkForSwitchSuspend(
      link: IOLink,
      connectionStateDelegate: ConnectionStateDelegator? = null,
      disableEncryption: Boolean = false
  ): Result<SecureResult, Throwable>

  fun getSecureLinkForSwitch(
      link: IOLink,
      connectionStateDelegate: ConnectionStateDelegator? = null,
      disableEncryption: Boolean = false
  ): Result<SecureResult, Throwable>
}
