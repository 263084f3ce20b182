/*
 * Carries the outcome of securing a stream: the link, the secured stream and an optional
 * stream-level rollover. SecureSessionData's result callback receives it wrapped in a Result whose
 * failure case is a Throwable.
 */
package com.facebook.wearable.connectivity.security.streamsecurer

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.wearable.airshield.securer.Stream
import com.facebook.wearable.connectivity.iolinks.IOLink
import com.facebook.wearable.connectivity.iolinks.securepipeline.StreamSecureIOLinkInputRollover

@DataClassGenerate(equalsHashCode = Mode.OMIT, toString_uniqueJvmName = Mode.OMIT)
data class SecureStreamResult(
    val link: IOLink,
    val stream: Stream,
    val rollover: StreamSecureIOLinkInputRollover?,
)
