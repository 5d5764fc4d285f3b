package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import components.viewmodel.MyWorksViewModel
import domain.model.Song
import domain.model.SongListItem

// Item content of the own-works list: one AudioFileRow per song.
@Composable
fun MyWorkTabItem(
	index: Int,
	items: List<SongListItem>,
	viewModel: MyWorksViewModel,
	creatingSimilarSongStarted: (SongListItem) -> Unit,
	creatingSimilarSongFinished: (Boolean, Song?) -> Unit,
	onMoreOptionsClick: (SongListItem) -> Unit
) {
	val item: SongListItem = items.get(index)
	// A new wrapper is built when the handler or the item changed. Otherwise the
	// remembered one is kept, so the row's callback stays the same object.
	val onMoreOptions = remember(onMoreOptionsClick, item) {
		MyWorkTabMoreOptionsClick(onMoreOptionsClick, item)
	}
	// Own-works rows pass false here, which differs from favorites.
	AudioFileRow(item, MyWorkTabRowClickNoOp, MyWorkTabPlayClickNoOp, viewModel, false, creatingSimilarSongStarted,
		creatingSimilarSongFinished, onMoreOptions)
}
