/*
 * Holds a shared Compose color constant for the newui components.
 */
package components.newui

import androidx.compose.ui.graphics.Color

object Variables {
    val CreatedSoundBlueLight = Color(4286943727L)
}
