/*
 * Supplies the "Stay logged in" label on its own as a RowScope lambda, so a caller can place it
 * inside its own button.
 */
package components.newui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object StayLoggedInButtonTextSlot {
    val stayLoggedInButtonText: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "Stay logged in")
    }
}
