/*
 * Supplies a fixed "Create similar" label as a plain composable lambda with no receiver.
 */
package components.newui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object CreateSimilarTextSlot {
    val createSimilarText: @Composable () -> Unit = @Composable {
        Text(text = "Create similar")
    }
}
