/*
 * Provides the white "Upgrade" label as a stored composable lambda with a RowScope receiver, so it
 * can be passed straight into a button's content slot.
 */
package components.newui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

object UpgradeScreenSlots {
/**
 * Uses the same TextStyle values as the sign-up Continue labels.
 */
@Suppress("NAME_SHADOWING")
internal val upgradeButtonText: @Composable() (RowScope.() -> Unit) = {
    Text(
        "Upgrade",
        style = TextStyle(
            color = Color(0xFFFFFFFF),
            fontSize = 14.sp,
            fontWeight = FontWeight(500),
            letterSpacing = 0.1.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    )
}
}
