/*
 * Lays out theme strings as toggle buttons split over about two rows inside one lazy list item,
 * and keeps the chosen ones in a MutableState set that the caller owns. The list calls the invoke
 * extension on LazyItemScope. It reads the set to mark buttons as selected. Each click stores a
 * replacement set, and that change drives recomposition.
 */
package components.newui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ThemeChooserItem(
    private val themes: List<String>,
    private val selectedThemes: MutableState<Set<String>>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Column of two Rows, each holding about half of the themes
            val halfSize = (themes.size + 1) / 2 // Ensure round up for odd counts
            val rows = themes.chunked(halfSize)

            for (rowOptions in rows) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    rowOptions.forEach { theme ->
                        val isSelected = selectedThemes.value.contains(theme)
                        // Keyed by theme, and reads selectedThemes only when clicked, so repeated
                        // taps toggle against the latest set.
                        val onClick = remember(theme) {
                            {
                                // Writing a fresh set rather than changing the current one lets
                                // the state register the change and recompose.
                                selectedThemes.value = if (selectedThemes.value.contains(theme)) {
                                    selectedThemes.value - theme
                                } else {
                                    selectedThemes.value + theme
                                }
                                Unit
                            }
                        }
                        // Same argument order as the tempo buttons: the label, the selection flag,
                        // a fixed true and the toggle lambda.
                        SelectButton(
                            theme,
                            isSelected,
                            true,
                            onClick
                        )
                    }
                }
            }
        }
    }
}
