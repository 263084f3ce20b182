// Stand-in for the ACDC SDK subscription: something that can be disposed.
package com.meta.wearable.acdc.sdk.api

interface Subscription {
    fun dispose()
}
