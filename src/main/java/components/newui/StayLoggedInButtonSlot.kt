/*
 * Supplies a "Stay logged in" text button. Its click handler is empty, so the button performs no
 * action itself.
 */
package components.newui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal object StayLoggedInButtonSlot {
    val stayLoggedInButton: @Composable () -> Unit = @Composable {
        TextButton(onClick = {}) {
            Text(text = "Stay logged in")
        }
    }
}
