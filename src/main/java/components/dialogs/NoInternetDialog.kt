package components.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Shown before the app when there is no connection: Settings opens the Wi-Fi settings, while
 * Cancel and an outside tap both run onCancel.
 */
@Composable
fun NoInternetDialog(
    onSettingOpenClicked: () -> Unit,
    onCancel: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(onClick = onSettingOpenClicked) {
                Text("Settings")
            }
        },
        dismissButton = {
            TextButton(onClick = onCancel) {
                Text("Cancel")
            }
        },
        title = { Text("No internet connection!") },
        text = { Text("Please check your internet connection") }
    )
}
