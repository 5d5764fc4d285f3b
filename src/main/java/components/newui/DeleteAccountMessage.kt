/*
 * Renders, as one Text, a fixed message asking the user to confirm deleting their account.
 */
package components.newui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun deleteAccountMessage() {
    Text(text = "We don't want you to lose your account by accident. Please confirm that you want to delete your account right now.")
}
