/*
 * Builds the theme section: a heading, then a horizontally scrollable strip holding the theme
 * button grid. Every THEMES entry is split into rows and passed, with the caller's shared
 * selection state, to TagsThemeItemContent.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import data.StringId

import domain.APIConstants
import domain.model.SelectedTags

@Composable
internal fun LazyItemScope.TagsThemeRowContent(
    returnLocalizedText: (StringId) -> String,
    selectedThemes: SnapshotStateList<APIConstants.THEMES>,
    allowedThemes: SnapshotStateList<APIConstants.THEMES>,
    listOfSelectedTags: SnapshotStateList<SelectedTags>,
    tagsSelectionIndex: MutableIntState,
) {
    // Entries come in enum declaration order, which fixes the button order in the grid.
    val themeList: List<APIConstants.THEMES> = APIConstants.THEMES.entries.toList()
    // Split the themes into two rows of buttons
    val columns = (themeList.size + 1) / 2
    val rows = themeList.chunked(columns)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            text = "THEME",
            color = MaterialTheme.colorScheme.outline,
            fontSize = 15.sp,
            fontWeight = FontWeight.ExtraBold,
        )
        // A single item lets the whole two-row grid scroll sideways as one unit, keeping its rows
        // aligned.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
        ) {
            item {
                TagsThemeItemContent(
                    rows,
                    returnLocalizedText,
                    selectedThemes,
                    allowedThemes,
                    listOfSelectedTags,
                    tagsSelectionIndex,
                )
            }
        }
    }
}
