/*
 * Supplies the Material filled warning icon as a composable lambda. The icon is tinted with the
 * theme's onSurface colour, so it follows the active colour scheme.
 */
package components.newui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal object WarningIconSlot {
    val warningIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = "",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
