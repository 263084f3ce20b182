/*
 * Converts the stream securer's rollover type into the generic IOLinkInputRollover by passing its
 * queued and received values across unchanged.
 */
package com.facebook.wearable.connectivity.security.streamsecurer

import com.facebook.wearable.connectivity.iolinks.IOLinkInputRollover
import com.facebook.wearable.connectivity.iolinks.securepipeline.StreamSecureIOLinkInputRollover

fun StreamSecureIOLinkInputRollover.toIOLinkInputRollover(): IOLinkInputRollover {
  return IOLinkInputRollover(queued, received)
}
