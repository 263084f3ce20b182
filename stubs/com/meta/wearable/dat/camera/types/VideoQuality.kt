// Stand-in for the DAT SDK's video quality setting.
package com.meta.wearable.dat.camera.types

enum class VideoQuality {
  MEDIUM,
}
