/*
 * Renders the fixed confirmation heading as a single Material 3 Text.
 */
package components.newui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun areYouCertainTitle() {
    Text(text = "Are you certain?")
}
