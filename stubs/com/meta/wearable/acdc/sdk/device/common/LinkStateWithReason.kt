// Stand-in for the ACDC SDK pair of a link state and its reason.
package com.meta.wearable.acdc.sdk.device.common

import com.meta.wearable.acdc.sdk.api.ACDCReason
import com.meta.wearable.acdc.sdk.api.LinkState

data class LinkStateWithReason(val state: LinkState, val reason: ACDCReason)
