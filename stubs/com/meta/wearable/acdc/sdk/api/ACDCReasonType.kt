// Stand-in for the ACDC SDK reason kind.
package com.meta.wearable.acdc.sdk.api

enum class ACDCReasonType {
    NORMAL,
    UNSURE,
}
