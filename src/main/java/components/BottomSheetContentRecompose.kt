/*
 * Stores the arguments of one BottomSheetContent call in read-only properties and passes them back
 * to BottomSheetContent when invoked. The constructor must run first, because invoke reads only
 * these properties and computes nothing of its own. A caller that needs new values, such as a
 * changed online state or dialog count, builds a new instance instead of changing this one.
 */
package components

import androidx.compose.runtime.Composable
import domain.model.SongListItem

// Restart lambda that re-runs a My Works row with its captured arguments.
class BottomSheetContentRecompose {
	/**
	 * Captures one BottomSheetContent call. Both flag ints are kept but not passed.
	 */
	constructor(item: SongListItem,onAddToFavoriteClick: () -> Unit,onCreateSimilarClick: () -> Unit,onRenameClic: () -> Unit,onDeleteClick: () -> Unit,isUserOnline: Boolean,activateNoInternetBottomSheet: () -> Unit,isCreateSimilarNeedToShow: Boolean,donShowAgainCreateSimilarDialog: () -> Unit,similarDialogCount: Int,setNumOfShownCreateSimilarDialog: () -> Unit,changedFlags: Int,changedFlags1: Int) {
		// Each assignment sets a val declared below without an initializer, so Kotlin requires
		// every one of them to be assigned in this constructor.
		this.item = item
		this.onAddToFavoriteClick = onAddToFavoriteClick
		this.onCreateSimilarClick = onCreateSimilarClick
		this.onRenameClic = onRenameClic
		this.onDeleteClick = onDeleteClick
		this.isUserOnline = isUserOnline
		this.activateNoInternetBottomSheet = activateNoInternetBottomSheet
		this.isCreateSimilarNeedToShow = isCreateSimilarNeedToShow
		this.donShowAgainCreateSimilarDialog = donShowAgainCreateSimilarDialog
		this.similarDialogCount = similarDialogCount
		this.setNumOfShownCreateSimilarDialog = setNumOfShownCreateSimilarDialog
		this.changedFlags = changedFlags
		this.changedFlags1 = changedFlags1
	}

	/**
	 * Replays the sheet content with the captured values.
	 */
	@Composable
	operator fun invoke() {
		// The stored item goes to the songItem parameter; every other property goes to a parameter
		// of the same name.
		return BottomSheetContent(
			songItem = item,
			onAddToFavoriteClick = onAddToFavoriteClick,
			onCreateSimilarClick = onCreateSimilarClick,
			onRenameClic = onRenameClic,
			onDeleteClick = onDeleteClick,
			isUserOnline = isUserOnline,
			activateNoInternetBottomSheet = activateNoInternetBottomSheet,
			isCreateSimilarNeedToShow = isCreateSimilarNeedToShow,
			donShowAgainCreateSimilarDialog = donShowAgainCreateSimilarDialog,
			similarDialogCount = similarDialogCount,
			setNumOfShownCreateSimilarDialog = setNumOfShownCreateSimilarDialog,
		)
	}

	/**
	 * Holds the same object reference that was passed in, so changes made inside the song object
	 * after capture are visible when the sheet is drawn again.
	 */
	val item: SongListItem

	val onAddToFavoriteClick: () -> Unit

	val onCreateSimilarClick: () -> Unit

	val onRenameClic: () -> Unit

	val onDeleteClick: () -> Unit

	val isUserOnline: Boolean

	val activateNoInternetBottomSheet: () -> Unit

	val isCreateSimilarNeedToShow: Boolean

	val donShowAgainCreateSimilarDialog: () -> Unit

	val similarDialogCount: Int

	val setNumOfShownCreateSimilarDialog: () -> Unit

	val changedFlags: Int

	val changedFlags1: Int
}
