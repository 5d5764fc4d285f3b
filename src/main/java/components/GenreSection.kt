/*
 * Renders a "GENRE" heading above a horizontally scrollable block of toggle buttons, one per value
 * of APIConstants.GENRES, laid out in two rows. Selection state lives in snapshot lists and a
 * counter passed in by the caller, so this section both reads and changes state the caller shares.
 * Each click keeps selectedGenres and listOfSelectedTags in step: selecting a genre also appends a
 * numbered tag, and deselecting it drops the matching genre tags.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import domain.APIConstants
import domain.model.SelectedTags

/**
 * 장르 선택 섹션 컴포넌트
 *
 * 이모지가 포함된 장르 선택 버튼들을 보여주는 세로 레이아웃입니다.
 */
internal class GenreSection(
    private val returnLocalizedText: (StringId) -> String,
    private val selectedGenres: SnapshotStateList<APIConstants.GENRES>,
    private val allowedGenres: SnapshotStateList<APIConstants.GENRES>,
    private val listOfSelectedTags: SnapshotStateList<SelectedTags>,
    private val tagsSelectionIndex: MutableIntState
) {

    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item.
     */
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "GENRE",
                color = MaterialTheme.colorScheme.outline,
                fontSize = 15.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = poppinsFont()
            )

            val genres = APIConstants.GENRES.values().toList()
            // 장르를 두 줄로 나눔 (홀수면 첫 줄이 하나 더 많음)
            val firstRow = (genres.size + 1) / 2
            // Rounding the half up means chunked makes at most two rows: with 7 genres, firstRow
            // is 4 and the rows hold 4 and 3. chunked needs a positive size, so GENRES must have
            // at least one value.
            val chunkedGenres = genres.chunked(firstRow)
            // LazyRow를 사용하여 가로 스크롤 가능하게 만듦
            LazyRow(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The whole two-row grid is one LazyRow item, so both rows scroll sideways
                // together rather than separately.
                item {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        chunkedGenres.forEach { rowGenres ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                rowGenres.forEach { genre ->
                                    val displayText = "${genre.emojiCode} ${returnLocalizedText(genre.labelId)}"
                                    // The selected and enabled flags are read from the snapshot
                                    // lists during composition, so a change to either list
                                    // recomposes the button; genres missing from allowedGenres get
                                    // enable = false.
                                    SelectButton(
                                        text = displayText,
                                        isSelected = selectedGenres.contains(genre),
                                        enable = allowedGenres.contains(genre),
                                        onClick = {
                                            if (selectedGenres.contains(genre)) {
                                                selectedGenres.remove(genre)
                                                // Removal matches on category "genre" and the
                                                // genre's value, so every matching tag is dropped,
                                                // whatever its index.
                                                listOfSelectedTags.removeAll { it.category == "genre" && it.value == genre.value }
                                            } else {
                                                selectedGenres.add(genre)
                                                // The counter goes up before the tag is built, so
                                                // the new tag takes the new number: if it was 3, the
                                                // tag gets 4. Deselecting never lowers it, so this
                                                // code does not reuse a number.
                                                tagsSelectionIndex.intValue += 1
                                                listOfSelectedTags.add(
                                                    SelectedTags(
                                                        tagsSelectionIndex.intValue,
                                                        "genre",
                                                        genre.value
                                                    )
                                                )
                                            }
                                        }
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
