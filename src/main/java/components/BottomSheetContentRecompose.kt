package components

import androidx.compose.runtime.Composable
import domain.model.SongListItem

// Restart lambda that re-runs a My Works row with its captured arguments.
class BottomSheetContentRecompose {
	/**
	 * Captures one BottomSheetContent call. Both flag ints are kept but not passed.
	 */
	constructor(item: SongListItem,onPlay: () -> Unit,onAddToPlaylist: () -> Unit,onFavorite: () -> Unit,onShare: () -> Unit,isPlaying: Boolean,onDelete: () -> Unit,isFavorite: Boolean,onEdit: () -> Unit,trackCount: Int,onMore: () -> Unit,changedFlags: Int,changedFlags1: Int) {
		this.item = item
		this.onPlay = onPlay
		this.onAddToPlaylist = onAddToPlaylist
		this.onFavorite = onFavorite
		this.onShare = onShare
		this.isPlaying = isPlaying
		this.onDelete = onDelete
		this.isFavorite = isFavorite
		this.onEdit = onEdit
		this.trackCount = trackCount
		this.onMore = onMore
		this.changedFlags = changedFlags
		this.changedFlags1 = changedFlags1
	}

	/**
	 * Replays the sheet content with the captured values.
	 */
	@Composable
	operator fun invoke() {
		return BottomSheetContent(
			songItem = item,
			onAddToFavoriteClick = onPlay,
			onCreateSimilarClick = onAddToPlaylist,
			onRenameClic = onFavorite,
			onDeleteClick = onShare,
			isUserOnline = isPlaying,
			activateNoInternetBottomSheet = onDelete,
			isCreateSimilarNeedToShow = isFavorite,
			donShowAgainCreateSimilarDialog = onEdit,
			similarDialogCount = trackCount,
			setNumOfShownCreateSimilarDialog = onMore,
		)
	}

	val item: SongListItem

	val onPlay: () -> Unit

	val onAddToPlaylist: () -> Unit

	val onFavorite: () -> Unit

	val onShare: () -> Unit

	val isPlaying: Boolean

	val onDelete: () -> Unit

	val isFavorite: Boolean

	val onEdit: () -> Unit

	val trackCount: Int

	val onMore: () -> Unit

	val changedFlags: Int

	val changedFlags1: Int
}
