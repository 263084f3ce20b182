// Stand-in for RootEncoder's connection callback interface.
package com.pedro.common

/** Told about each stream connection that `MultiStream` makes; every call runs on the main thread. */
interface ConnectChecker {
    /** A connection to [url] is being opened. */
    fun onConnectionStarted(url: String)

    /** One connection was opened (called once per URL that connects). */
    fun onConnectionSuccess()

    /** One connection could not be opened, or its URL is not `rtmp://host[:port]/...`; [reason] says why. */
    fun onConnectionFailed(reason: String)

    /** One open connection was closed by `stopStream`. */
    fun onDisconnect()
}
