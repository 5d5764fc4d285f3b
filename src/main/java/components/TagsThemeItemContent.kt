/*
 * Lays out one toggle button per theme as a vertical stack of horizontal rows, each labelled with
 * the theme's emoji and localized text. Selection state lives in snapshot lists and a counter
 * owned by the caller. A click adds or removes the theme in selectedThemes and mirrors that change
 * in listOfSelectedTags as a "theme" entry. A button is enabled only while its theme is in
 * allowedThemes.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import components.newui.SelectButton

import data.StringId

import domain.APIConstants
import domain.model.SelectedTags

@Composable
internal fun LazyItemScope.TagsThemeItemContent(
    rows: List<List<APIConstants.THEMES>>,
    returnLocalizedText: (StringId) -> String,
    selectedThemes: SnapshotStateList<APIConstants.THEMES>,
    allowedThemes: SnapshotStateList<APIConstants.THEMES>,
    listOfSelectedTags: SnapshotStateList<SelectedTags>,
    tagsSelectionIndex: MutableIntState,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        rows.forEach { rowBttns ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                rowBttns.forEach { themes ->
                    val label = "${themes.emojiCode} ${returnLocalizedText(themes.labelId)}"
                    // Reading the snapshot lists during composition makes any change to them
                    // recompose these buttons with fresh selected and enabled flags.
                    val selected = themes in selectedThemes
                    val bttnEnabled = themes in allowedThemes
                    // The lambda is rebuilt only when one of these keyed objects changes. It
                    // checks selectedThemes at click time, not the captured `selected`, so it acts
                    // on the current state.
                    val onClick: () -> Unit = remember(selectedThemes, themes, listOfSelectedTags, tagsSelectionIndex) {
                        {
                            // Toggle the theme and keep the selected tags in sync
                            if (themes in selectedThemes) {
                                selectedThemes.remove(themes)
                                // Every matching "theme" entry is removed, so duplicates for the
                                // same value are also cleared.
                                listOfSelectedTags.removeAll {
                                    it.category == "theme" && it.value == themes.value
                                }
                            } else {
                                selectedThemes += themes
                                // The counter is raised before the new entry uses it, so starting
                                // from 0 the first added theme gets 1. Removals never lower it, so
                                // later entries always carry larger indices.
                                tagsSelectionIndex.intValue = tagsSelectionIndex.intValue + 1
                                listOfSelectedTags += SelectedTags(
                                    tagsSelectionIndex.intValue,
                                    "theme",
                                    themes.value
                                )
                            }
                        }
                    }
                    SelectButton(
                        label,
                        selected,
                        bttnEnabled,
                        onClick
                    )
                }
            }
        }
    }
}
