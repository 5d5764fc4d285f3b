/*
 * Draws the filled back-arrow icon at the default icon size and tint, with no click handling of
 * its own.
 */
package components.newui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun SignUpBackIcon() {
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = ""
    )
}
