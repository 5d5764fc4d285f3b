/*
 * Draws a themed circular close button: a 40dp filled circle with a centered close icon, which
 * calls the given callback when tapped.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The default colors are read from MaterialTheme at composition, so they follow the current theme
 * unless the caller passes its own colors.
 */
@Composable
fun CloseButton(
    onClick: () -> Unit,
    iconColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
    containerColor: Color = MaterialTheme.colorScheme.secondaryContainer
) {
    // Modifier order matters here: padding comes before size, so the 1dp margin lies outside the
    // 40dp circle (a 42dp footprint), and clickable follows background, so taps cover the same
    // 40dp area.
    Box(
        modifier = Modifier
            .padding(1.dp)
            .size(40.dp)
            .background(
                color = containerColor,
                shape = CircleShape,
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The icon is tinted with iconColor and centered by the Box's contentAlignment.
        Icon(Icons.Filled.Close, "", modifier = Modifier, tint = iconColor)
    }
}
