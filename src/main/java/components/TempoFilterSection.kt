/*
 * Adds one section to a lazy list that shows a toggle button for each TEMPO value, letting the
 * user pick a set of tempos. It reads and changes two snapshot state lists owned by the caller.
 * selectedTempos sets each button's selected look and is edited on click. allowedTempos decides
 * which buttons are enabled. Clicks from a signed-out user call signIn instead of changing the
 * selection.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import components.newui.SelectButton

import data.StringId

import domain.APIConstants

/**
 * isUserSignedIn is a plain Boolean fixed at construction, so a later sign-in takes effect only in
 * a new instance.
 */
class TempoFilterSection(
    private val returnLocalizedText: (StringId) -> String,
    private val selectedTempos: SnapshotStateList<APIConstants.TEMPO>,
    private val allowedTempos: SnapshotStateList<APIConstants.TEMPO>,
    private val isUserSignedIn: Boolean,
    private val signIn: () -> Unit
) {

    /**
     * Calling the instance like a function adds exactly one item to the given scope.
     */
    operator fun invoke(
        scope: LazyListScope,
    ) = scope.item {
        // The declaration order of the enum sets the left-to-right button order; chunked below
        // needs a positive size, so TEMPO must have at least one value.
        val tempos = APIConstants.TEMPO.values().toList()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "TEMPO",
                color = MaterialTheme.colorScheme.outline,
                fontSize = 15.sp,
                fontWeight = FontWeight.ExtraBold
            )
            // One chunk holding every tempo, so all buttons share a single row
            val rowsTp = tempos.chunked(tempos.size)
            // The whole button row sits in a single item, so it scrolls sideways as one piece when
            // it is wider than the screen.
            LazyRow(modifier = Modifier.fillMaxWidth()) {
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        rowsTp.forEach { row ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                row.forEach { tempo ->
                                    val text = "${tempo.emojiCode} ${returnLocalizedText(tempo.labelId)}"
                                    SelectButton(
                                        text = text,
                                        isSelected = selectedTempos.contains(tempo),
                                        enable = allowedTempos.contains(tempo)
                                    ) {
                                        // Toggling keeps the list free of duplicates as long as it
                                        // starts without them. With one tempo selected, a click
                                        // empties the list, and the next click appends that tempo
                                        // again.
                                        if (!isUserSignedIn) signIn()
                                        else if (selectedTempos.contains(tempo)) {
                                            selectedTempos.remove(tempo)
                                        } else selectedTempos.add(tempo)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
