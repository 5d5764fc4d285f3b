/*
 * Renders the favorites row at one index by fetching its item, binding the more-options callback
 * to that item, and passing both to AudioFileRow with shared do-nothing row-click and play
 * handlers.
 */
package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import components.viewmodel.MyWorksViewModel
import domain.model.Song
import domain.model.SongListItem

// Item content of the favorites list: one AudioFileRow per song.
@Composable
fun FavoritesTabItem(
	index: Int,
	items: List<SongListItem>,
	viewModel: MyWorksViewModel,
	creatingSimilarSongStarted: (SongListItem) -> Unit,
	creatingSimilarSongFinished: (Boolean, Song?) -> Unit,
	onMoreOptionsClick: (SongListItem) -> Unit
) {
	val item: SongListItem = items.get(index)
	// Keyed on both callback and item, so the bound handler is rebuilt only when either changes.
	val onMoreOptions = remember(onMoreOptionsClick, item) {
		FavoritesTabMoreOptionsClick(onMoreOptionsClick, item)
	}
	// Favorites rows pass true here.
	AudioFileRow(item, FavoritesTabRowClickNoOp, FavoritesTabPlayClickNoOp, viewModel, true, creatingSimilarSongStarted,
		creatingSimilarSongFinished, onMoreOptions)
}
