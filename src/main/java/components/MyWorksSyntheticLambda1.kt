package components

import androidx.compose.runtime.Composer
import androidx.lifecycle.LifecycleOwner
import components.viewmodel.MyWorksViewModel
import domain.model.SongListItem

// Restart lambda that re-runs the My Works content with its captured arguments.
class MyWorksSyntheticLambda1 : Function2<Composer, Int, Unit> {
	/**
	 * Holds every argument of one myWorksContent1 call so the composer can replay it. The three
	 * flag ints are passed back exactly as given.
	 */
	constructor(viewModel: MyWorksViewModel,lifecycleOwner: LifecycleOwner,creatingSimilarSongStarted: (SongListItem) -> Unit,creatingSimilarSongFinished: (String, String?) -> Unit,titleRes: Int,descriptionRes: Int,emptyMessage: String,iconRes: Int?,badgeRes: Int?,actionRes: Int?,onRetry: (() -> Unit)?,onSecondary: (() -> Unit)?,showHeader: Boolean,onMore: (() -> Unit)?,enabled: Boolean,onRefresh: (() -> Unit)?,changedFlags: Int,changedFlags1: Int,defaultFlags: Int) {
		this.viewModel = viewModel
		this.lifecycleOwner = lifecycleOwner
		this.creatingSimilarSongStarted = creatingSimilarSongStarted
		this.creatingSimilarSongFinished = creatingSimilarSongFinished
		this.titleRes = titleRes
		this.descriptionRes = descriptionRes
		this.emptyMessage = emptyMessage
		this.iconRes = iconRes
		this.badgeRes = badgeRes
		this.actionRes = actionRes
		this.onRetry = onRetry
		this.onSecondary = onSecondary
		this.showHeader = showHeader
		this.onMore = onMore
		this.enabled = enabled
		this.onRefresh = onRefresh
		this.changedFlags = changedFlags
		this.changedFlags1 = changedFlags1
		this.defaultFlags = defaultFlags
	}

	/**
	 * Called when this scope recomposes. Only composer and changed come from the caller. Every
	 * other argument is the value captured at construction, so changes made elsewhere after
	 * capture are not seen here.
	 */
	override fun invoke(composer: Composer, changed: Int) {
		return myWorksContent1(
			viewModel = viewModel,
			lifecycleOwner = lifecycleOwner,
			creatingSimilarSongStarted = creatingSimilarSongStarted,
			creatingSimilarSongFinished = creatingSimilarSongFinished,
			titleRes = titleRes,
			descriptionRes = descriptionRes,
			emptyMessage = emptyMessage,
			iconRes = iconRes,
			badgeRes = badgeRes,
			actionRes = actionRes,
			onRetry = onRetry,
			onSecondary = onSecondary,
			showHeader = showHeader,
			onMore = onMore,
			enabled = enabled,
			onRefresh = onRefresh,
			changedFlags = changedFlags,
			changedFlags1 = changedFlags1,
			defaultFlags = defaultFlags,
			composer = composer,
			changed = changed,
		)
	}

	val viewModel: MyWorksViewModel

	val lifecycleOwner: LifecycleOwner

	val creatingSimilarSongStarted: (SongListItem) -> Unit

	val creatingSimilarSongFinished: (String, String?) -> Unit

	val titleRes: Int

	val descriptionRes: Int

	val emptyMessage: String

	val iconRes: Int?

	val badgeRes: Int?

	val actionRes: Int?

	val onRetry: (() -> Unit)?

	val onSecondary: (() -> Unit)?

	val showHeader: Boolean

	val onMore: (() -> Unit)?

	val enabled: Boolean

	/**
	 * onRefresh, like onRetry, onSecondary and onMore, may be null and is forwarded as null.
	 */
	val onRefresh: (() -> Unit)?

	val changedFlags: Int

	val changedFlags1: Int

	val defaultFlags: Int
}
