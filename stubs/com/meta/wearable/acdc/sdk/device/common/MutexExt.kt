// Stand-in for the ACDC SDK mutex helper: unlocks, and does nothing if the mutex is not locked.
package com.meta.wearable.acdc.sdk.device.common

import kotlinx.coroutines.sync.Mutex

fun Mutex.unlockSafely() {
    try {
        unlock()
    } catch (e: IllegalStateException) {
        // Not locked: nothing to release.
    }
}
