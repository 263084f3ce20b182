// Stand-in for the DAT SDK's stream states.
package com.meta.wearable.dat.camera.types

enum class StreamState {
  STREAMING,
  STOPPED,
  CLOSED,
}
