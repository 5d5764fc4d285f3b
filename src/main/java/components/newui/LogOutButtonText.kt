/*
 * Renders a fixed "Log out" label as a RowScope extension, so it can be called inside button
 * content.
 */
package components.newui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.logOutButtonText() {
    Text(text = "Log out")
}
