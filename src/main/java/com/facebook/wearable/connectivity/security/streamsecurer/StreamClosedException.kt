/*
 * Plain Exception subclass that takes only a message and no cause.
 */
package com.facebook.wearable.connectivity.security.streamsecurer

class StreamClosedException(message: String) : Exception(message)
