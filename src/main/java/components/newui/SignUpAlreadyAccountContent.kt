/*
 * Draws one centred, medium-weight line of dark text for use inside a row; it has no click
 * handling, so any action must come from the enclosing row or button.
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

@Composable
internal fun RowScope.SignUpAlreadyAccountContent() {
    Text(
        text = "I already have an account",
        style = TextStyle(color = Color(0xFF21182A), fontSize = 14.sp, fontWeight = FontWeight(weight = 500), letterSpacing = 0.10000000149011612.sp, textAlign = TextAlign.Center, lineHeight = 20.sp)
    )
}
