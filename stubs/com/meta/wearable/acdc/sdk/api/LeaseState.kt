// Stand-in for the ACDC SDK link lease state.
package com.meta.wearable.acdc.sdk.api

enum class LeaseState {
    ACTIVE,
    TERMINATED,
}
