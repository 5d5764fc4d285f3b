package components

import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleOwner
import components.viewmodel.MyWorksViewModel
import domain.model.Song
import domain.model.SongListItem

// Restart lambda that re-runs the My Works content with its captured arguments.
class MyWorksRecompose {
	/**
	 * Holds every argument of one MyWorks call so it can be replayed. The three flag ints are kept
	 * but not passed.
	 */
	constructor(viewModel: MyWorksViewModel,lifecycleOwner: LifecycleOwner,creatingSimilarSongStarted: (SongListItem) -> Unit,creatingSimilarSongFinished: (Boolean, Song?) -> Unit,titleRes: Int,descriptionRes: Int,emptyMessage: String,iconRes: Int?,badgeRes: Int?,actionRes: Int?,onRetry: () -> Unit,onSecondary: () -> Unit,showHeader: Boolean,onMore: () -> Unit,enabled: Boolean,onRefresh: () -> Unit,changedFlags: Int,changedFlags1: Int,defaultFlags: Int) {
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
	 * Every argument is the value captured at construction, so changes made elsewhere after
	 * capture are not seen here.
	 */
	@Composable
	operator fun invoke() {
		return MyWorks(
			viewModel = viewModel,
			owner = lifecycleOwner,
			creatingSimilarSongStarted = creatingSimilarSongStarted,
			creatingSimilarSongFinished = creatingSimilarSongFinished,
			count = titleRes,
			rewardedVideoCoins = descriptionRes,
			userProfilePictureUrl = emptyMessage,
			coinsBalanceSubs = iconRes,
			subsReward = badgeRes,
			coinsBalanceOneTime = actionRes,
			onDropdownAction = onRetry,
			onHeaderClick = onSecondary,
			isPremium = showHeader,
			goToTagsScreen = onMore,
			isOnline = enabled,
			activateNoInternetBottomSheet = onRefresh,
		)
	}

	val viewModel: MyWorksViewModel

	val lifecycleOwner: LifecycleOwner

	val creatingSimilarSongStarted: (SongListItem) -> Unit

	val creatingSimilarSongFinished: (Boolean, Song?) -> Unit

	val titleRes: Int

	val descriptionRes: Int

	val emptyMessage: String

	val iconRes: Int?

	val badgeRes: Int?

	val actionRes: Int?

	val onRetry: () -> Unit

	val onSecondary: () -> Unit

	val showHeader: Boolean

	val onMore: () -> Unit

	val enabled: Boolean

	val onRefresh: () -> Unit

	val changedFlags: Int

	val changedFlags1: Int

	val defaultFlags: Int
}
