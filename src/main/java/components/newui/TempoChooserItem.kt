/*
 * Renders the tempo strings as toggle buttons inside one lazy list item, and keeps the chosen ones
 * in a MutableState set that the caller owns. The list calls the invoke extension on
 * LazyItemScope. Each composition reads the set to mark buttons as selected. Each click writes a
 * new set back, which recomposes the item with the updated marks.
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

class TempoChooserItem(
    private val tempoOptions: List<String>,
    private val selectedTempos: MutableState<Set<String>>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // A single row holding every tempo option
            val rows = tempoOptions.chunked(tempoOptions.size)
            for (rowOptions in rows) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    rowOptions.forEach { tempo ->
                        val isSelected = selectedTempos.value.contains(tempo)
                        // Keyed by tempo, so each button keeps one lambda across recompositions.
                        // The lambda reads selectedTempos at click time, so it toggles against the
                        // current set rather than a stale copy.
                        val onClick = remember(tempo) {
                            {
                                // Builds a new set instead of changing the current one, so the
                                // state sees a different value: with {"A", "B"} selected, tapping
                                // "B" stores {"A"} and tapping "C" stores {"A", "B", "C"}.
                                selectedTempos.value = if (selectedTempos.value.contains(tempo)) {
                                    selectedTempos.value - tempo
                                } else {
                                    selectedTempos.value + tempo
                                }
                                // Ending on Unit gives onClick the type () -> Unit.
                                Unit
                            }
                        }
                        // Passes the label, the selection flag read in this composition, a fixed
                        // true and the shared toggle lambda.
                        SelectButton(
                            tempo,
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
