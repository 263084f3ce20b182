/*
 * Checks that IQPLLoggerLogLevel and QPLInstanceType map each constant to its name and back with
 * getName and fromName. It also checks that unknown values and names throw
 * IllegalArgumentException. Name lookup is case-sensitive, so a lowercase spelling of a valid name
 * is rejected.
 */
package com.meta.wearable.qpl3p

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class QplConstantsTest {
  @Test
  fun namesMapBothWaysForEveryValueAndOthersThrow() {
    val levels =
        mapOf(
            IQPLLoggerLogLevel.Debug to "Debug",
            IQPLLoggerLogLevel.Info to "Info",
            IQPLLoggerLogLevel.Warn to "Warn",
            IQPLLoggerLogLevel.Error to "Error",
            IQPLLoggerLogLevel.Fatal to "Fatal",
        )
    // Each pair is checked in both directions, so a name map and a value map that disagree would
    // fail.
    levels.forEach { (value, name) ->
      assertEquals(name, IQPLLoggerLogLevel.getName(value))
      assertEquals(value, IQPLLoggerLogLevel.fromName(name))
    }
    val types = mapOf(QPLInstanceType.Local to "Local", QPLInstanceType.Global to "Global")
    types.forEach { (value, name) ->
      assertEquals(name, QPLInstanceType.getName(value))
      assertEquals(value, QPLInstanceType.fromName(name))
    }

    // An int outside the constants and a wrongly cased name are both rejected instead of mapped to
    // a default.
    assertThrows(IllegalArgumentException::class.java) { IQPLLoggerLogLevel.getName(5) }
    assertThrows(IllegalArgumentException::class.java) { IQPLLoggerLogLevel.fromName("debug") }
    // The instance type lookups are held to the same rule for a value outside the two constants
    // and a lowercase name.
    assertThrows(IllegalArgumentException::class.java) { QPLInstanceType.getName(-1) }
    assertThrows(IllegalArgumentException::class.java) { QPLInstanceType.fromName("global") }
  }
}
