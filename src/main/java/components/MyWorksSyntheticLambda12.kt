package components

import androidx.compose.runtime.Composer
import domain.model.SongListItem

// Restart lambda that re-runs a My Works row with its captured arguments.
class MyWorksSyntheticLambda12 : Function2<Composer, Int, Unit> {
	/**
	 * Captures one myWorksRow12 call. onMore is the only nullable callback, and both flag ints are
	 * replayed unchanged.
	 */
	constructor(item: SongListItem,onPlay: () -> Unit,onAddToPlaylist: () -> Unit,onFavorite: () -> Unit,onShare: () -> Unit,isPlaying: Boolean,onDelete: () -> Unit,isFavorite: Boolean,onEdit: () -> Unit,trackCount: Int,onMore: (() -> Unit)?,changedFlags: Int,changedFlags1: Int) {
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
	 * Replays the row with the captured values. Only composer and changed vary between runs.
	 */
	override fun invoke(composer: Composer, changed: Int) {
		return myWorksRow12(
			item = item,
			onPlay = onPlay,
			onAddToPlaylist = onAddToPlaylist,
			onFavorite = onFavorite,
			onShare = onShare,
			isPlaying = isPlaying,
			onDelete = onDelete,
			isFavorite = isFavorite,
			onEdit = onEdit,
			trackCount = trackCount,
			onMore = onMore,
			changedFlags = changedFlags,
			changedFlags1 = changedFlags1,
			composer = composer,
			changed = changed,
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

	val onMore: (() -> Unit)?

	val changedFlags: Int

	val changedFlags1: Int
}
