/*
 * Supplies, as a receiver-less composable lambda, a fixed message asking the user to confirm
 * deleting a creation.
 */
package components.newui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object DeleteCreationMessageSlot {
    val deleteCreationMessage: @Composable () -> Unit = @Composable {
        Text(text = "Please confirm that you want to delete your creation right now.")
    }
}
