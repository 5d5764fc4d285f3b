/*
 * Adds one lazy-list item that shows every mood as a toggle button, split into two rows inside a
 * sideways-scrolling row. Tapping a mood flips its membership in selectedMoods and keeps
 * listOfSelectedTags in step by adding or removing a matching "mood" tag. New tags take their
 * order from the caller-owned tagsSelectionIndex counter. All of this state is passed in, so the
 * caller keeps it alive across recompositions.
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import components.newui.SelectButton
import components.newui.poppinsFont

import data.StringId

import domain.APIConstants.MOODS
import domain.model.SelectedTags

/**
 * This is an extension on LazyListScope, so it must be called inside a lazy list's content
 * builder. Its parameters are snapshot state, so the mutations in the click handler cause
 * recomposition.
 */
fun LazyListScope.MoodTagsSection(
    returnLocalizedText: (StringId) -> String,
    selectedMoods: SnapshotStateList<MOODS>,
    allowedMoods: SnapshotStateList<MOODS>,
    listOfSelectedTags: SnapshotStateList<SelectedTags>,
    tagsSelectionIndex: MutableIntState
) {
    item {
        // The enum's declaration order sets the button order. The list is rebuilt on every
        // recomposition of this item.
        val moods = MOODS.values().toList()
        // Split the moods into two rows of (nearly) equal length
        val moodsRowSize = (moods.size + 1) / 2
        // For example, 7 moods give a row size of (7+1)/2 = 4, so the rows hold 4 and 3 buttons; 8
        // moods give two rows of 4. chunked needs a positive size, so this relies on MOODS having
        // at least one value.
        val rows = moods.chunked(moodsRowSize)

        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "MOODS", color = MaterialTheme.colorScheme.outline,
                fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, fontFamily = poppinsFont()
            )
            // The single item wraps both rows, so they scroll sideways together and stay aligned.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
            ) {
                item {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        for (rowMoods in rows) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                for (singleMood in rowMoods) {
                                    val label = singleMood.emojiCode + " " + returnLocalizedText(singleMood.labelId)
                                    // The second argument comes from selectedMoods and the third
                                    // from allowedMoods. Both are checked again on each
                                    // recomposition.
                                    SelectButton(
                                        label,
                                        selectedMoods.contains(singleMood),
                                        allowedMoods.contains(singleMood)
                                    ) {
                                        // A tapped mood that is already selected is deselected.
                                        // Otherwise it is selected.
                                        if (selectedMoods.contains(singleMood)) {
                                            selectedMoods.remove(singleMood)
                                            // Tags are matched by category and value rather than
                                            // by order, so every "mood" tag with this value is
                                            // removed, including any duplicates. Tags in other
                                            // categories are left alone.
                                            listOfSelectedTags.removeAll { selectedTag ->
                                                selectedTag.category == "mood" && selectedTag.value == singleMood.value
                                            }
                                        } else {
                                            selectedMoods.add(singleMood)
                                            // The counter is bumped before the tag is built, so
                                            // every added tag gets a new, higher order;
                                            // removals never lower it, so numbers are not reused.
                                            tagsSelectionIndex.intValue = tagsSelectionIndex.intValue + 1

                                            listOfSelectedTags.add(
                                                SelectedTags(
                                                    order = tagsSelectionIndex.intValue,
                                                    category = "mood",
                                                    value = singleMood.value
                                                )
                                            )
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
}
