package com.meta.wearable.dat.core.internal.session

import com.meta.wearable.dat.core.types.DeviceIdentifier
import org.junit.Assert.assertEquals
import org.junit.Test

class ConnectionTelemetryTest {
  private fun key(id: String) = ConnectionTelemetry.instanceKey(DeviceIdentifier(id))

  @Test
  fun instanceKeyIsFnv1aWithSignBitClearedAndNeverZero() {
    assertEquals(18652613, key(""))
    // FNV-1a("a") = 0xe40c292c; the sign bit is cleared.
    assertEquals(0x640c292c, key("a"))
    // Non-ASCII bytes are hashed unsigned (UTF-8 C3 BC).
    assertEquals(295556170, key("ü"))
    assertEquals(key("glasses-1"), key(String(charArrayOf('g', 'l', 'a', 's', 's', 'e', 's', '-', '1'))))
    // FNV-1a("hp4gi_") = 0x80000000, which masks to 0 and becomes 1.
    assertEquals(1, key("hp4gi_"))
  }
}
