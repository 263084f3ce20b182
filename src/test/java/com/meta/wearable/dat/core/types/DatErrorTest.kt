/*
 * Checks where error texts come from. DeviceSessionError reads Android string resources, while
 * NavigationError and LinkError return the text they were given.
 * DatErrorAnalyticsImpl.withInternalError adds a cause without changing the error it is called on.
 */
package com.meta.wearable.dat.core.types

import com.meta.wearable.dat.core.R
import com.meta.wearable.dat.core.Wearables
import com.meta.wearable.dat.core.internal.types.DAT_ERROR_TYPE
import com.meta.wearable.dat.core.internal.types.DatErrorAnalyticsImpl
import com.meta.wearable.dat.core.internal.types.LinkError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatErrorTest {
  private val context = RuntimeEnvironment.getApplication()

  @Test
  fun errorTextsComeFromStringsOrGivenText() {
    // Initialization comes before the first description is read, since the descriptions below are
    // resolved after it.
    Wearables.initialize(context)
    assertEquals("The glasses are too hot.", DeviceSessionError.THERMAL_CRITICAL.description)
    assertEquals(
        context.getString(R.string.dat_error_session_no_eligible_device),
        DeviceSessionError.NO_ELIGIBLE_DEVICE.getLocalizedDescription(context),
    )
    // Every constant has its own string.
    assertEquals(16, DeviceSessionError.entries.map { it.getLocalizedDescription(context) }.toSet().size)

    // The localized form of this error equals its plain description, so it needs no string
    // resource.
    assertEquals("The DAT app is not registered with AI glasses", NavigationError.NOT_REGISTERED.description)
    assertEquals(NavigationError.NOT_REGISTERED.description, NavigationError.NOT_REGISTERED.getLocalizedDescription(context))
    // LinkError also returns its given text regardless of the context passed.
    assertEquals("Regrettable error", LinkError.REGRETTABLE_ERROR.getLocalizedDescription(context))

    val error = DatErrorAnalyticsImpl(name = "LINK", description = "Regrettable error")
    // withInternalError returns a value that carries the cause and keeps the name and the error
    // type.
    val withCause = error.withInternalError("socket closed")
    assertEquals("socket closed", withCause.internalError)
    assertEquals("LINK", withCause.name)
    assertEquals(DAT_ERROR_TYPE, withCause.type)
    // The receiver still has no internal error, so the call produced a new value instead of
    // changing this one.
    assertNull(error.internalError)
  }
}
