/*
 * Supplies a red "Log out" text button. Its click handler is an empty lambda, so the button itself
 * carries no action.
 */
package components.newui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object LogOutButtonSlot {
    val logOutButton: @Composable () -> Unit = @Composable {
        TextButton(onClick = {}) {
            Text(
                text = "Log out",
                color = Color.Red
            )
        }
    }
}
