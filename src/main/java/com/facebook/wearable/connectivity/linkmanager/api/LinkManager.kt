/*
 * Declares the contract for keeping ready links addressed by transport type, tracking the current
 * link and switching to another one. Switching is offered as a suspend call and as a
 * CompletableFuture, and switch progress and remote shutdowns reach callers through settable
 * nullable callbacks.
 */
package com.facebook.wearable.connectivity.linkmanager.api

import com.facebook.wearable.connectivity.iolinks.IOLink
import com.facebook.wearable.connectivity.iolinks.IOLinkInputRollover
import com.facebook.wearable.connectivity.iolinks.LinkMetadata
import com.facebook.wearable.connectivity.iolinks.api.TransportType
import com.oculus.atc.EndLinkSetup
import java.io.IOException
import java.util.concurrent.CompletableFuture
import kotlin.jvm.Throws

public interface LinkManager {
  public var remoteShutdownCallback: ((event: LinkSwitchException) -> Unit)?

  public var linkSwitchStateObserver: ((event: LinkSwitchStateEvent) -> Unit)?

  public val currentLink: IOLink?

  public fun addReadyLink(link: IOLink): Boolean

  /**
   * Ready links are removed and looked up by TransportType, not by IOLink instance.
   */
  public fun removeReadyLink(type: TransportType): Boolean

  public fun getReadyLink(type: TransportType): IOLink?

  public fun clearReadyLinks()

  public fun canUseLink(link: IOLink): Boolean

  /**
   * Unlike the optional arguments, linkSwitchVersion and timeoutMillis have no defaults, so every
   * caller must pass them.
   */
  @Throws(IOException::class)
  public suspend fun switchLinkSuspend(
      link: IOLink,
      targetState: EndLinkSetup.TargetState? = null,
      rolloverData: IOLinkInputRollover? = null,
      retryCount: Int = 0,
      linkSwitchVersion: LinkSwitchVersion,
      timeoutMillis: Long
  ): LinkMetadata

  /**
   * Takes the same arguments as switchLinkSuspend but returns a CompletableFuture instead of
   * suspending.
   */
  @Throws(IOException::class)
  public fun switchLink(
      link: IOLink,
      targetState: EndLinkSetup.TargetState? = null,
      rolloverData: IOLinkInputRollover? = null,
      retryCount: Int = 0,
      linkSwitchVersion: LinkSwitchVersion,
      timeoutMillis: Long
  ): CompletableFuture<LinkMetadata>

  public fun quit()

  public fun dump(builder: StringBuilder)
}
