/*
 * Holds what securing a link for a switch yields: a target state, the resulting link and an
 * optional input rollover, which may be null when none is carried over.
 */
package com.facebook.wearable.connectivity.security.api

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.wearable.connectivity.iolinks.IOLink
import com.facebook.wearable.connectivity.iolinks.IOLinkInputRollover
import com.oculus.atc.EndLinkSetup

@DataClassGenerate(equalsHashCode = Mode.KEEP, toString_uniqueJvmName = Mode.KEEP)
data class SecureResult(
    val targetState: EndLinkSetup.TargetState,
    val link: IOLink,
    val rollover: IOLinkInputRollover?,
)
