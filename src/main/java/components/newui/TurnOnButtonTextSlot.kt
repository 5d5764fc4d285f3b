/*
 * Supplies an upper-case "TURN ON" label as a RowScope composable lambda for use as button
 * content.
 */
package components.newui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object TurnOnButtonTextSlot {
    val turnOnButtonText: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "TURN ON")
    }
}
