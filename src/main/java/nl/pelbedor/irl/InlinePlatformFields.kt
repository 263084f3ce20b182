/*
 * Groups one streaming platform with its enable checkbox, an optional server field and a key
 * field.
 */
package nl.pelbedor.irl

import android.widget.CheckBox
import android.widget.EditText

internal data class InlinePlatformFields(
    val platform: MainActivity.StreamPlatform,
    val enabled: CheckBox,
    val server: EditText?,
    val key: EditText,
)
