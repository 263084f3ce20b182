/*
 * Bundles a platform with its enable checkbox, its key input and a server input that may be
 * absent.
 */
package nl.pelbedor.irl

import android.widget.CheckBox
import android.widget.EditText

internal data class PlatformFields(
    val platform: MainActivity.StreamPlatform,
    val enabled: CheckBox,
    val server: EditText?,
    val key: EditText,
)
