// Stand-in for the ACDC SDK reason attached to a link state change.
package com.meta.wearable.acdc.sdk.api

data class ACDCReason(val code: Int, val message: String, val type: ACDCReasonType)
