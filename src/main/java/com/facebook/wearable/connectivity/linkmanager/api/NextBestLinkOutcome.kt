package com.facebook.wearable.connectivity.linkmanager.api

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.facebook.wearable.connectivity.iolinks.api.TransportType

/** Result of attempting to switch to the next-best ready connectivity link. */
public sealed interface NextBestLinkOutcome {
  /** Switched to [transport] as the new current link. */
  @DataClassGenerate(equalsHashCode = Mode.KEEP, toString_uniqueJvmName = Mode.KEEP)
  public data class Switched(
      val transport: TransportType,
  ) : DataClassSuper(), NextBestLinkOutcome

  /** No link is available to switch to. */
  public object NoLinkAvailable : NextBestLinkOutcome

  /** Current link is already the best choice among ready links for the next-best pick. */
  @DataClassGenerate(equalsHashCode = Mode.KEEP, toString_uniqueJvmName = Mode.KEEP)
  public data class AlreadyOnBest(
      val transport: TransportType,
  ) : DataClassSuper(), NextBestLinkOutcome
}
