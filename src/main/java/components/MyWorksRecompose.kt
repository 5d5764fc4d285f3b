/*
 * Stores the arguments of one MyWorks screen call in read-only properties and hands them back to
 * MyWorks when invoked. The constructor copies each argument into a property of the same type, and
 * invoke reads nothing but those properties. Callers with new balances, online state or premium
 * state build a new instance rather than altering an existing one. The stored view model and
 * lifecycle owner are references, so the state they hold is shared with everything else that uses
 * them.
 */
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
	constructor(viewModel: MyWorksViewModel,lifecycleOwner: LifecycleOwner,creatingSimilarSongStarted: (SongListItem) -> Unit,creatingSimilarSongFinished: (Boolean, Song?) -> Unit,count: Int,rewardedVideoCoins: Int,userProfilePictureUrl: String,coinsBalanceSubs: Int?,subsReward: Int?,coinsBalanceOneTime: Int?,onDropdownAction: () -> Unit,onHeaderClick: () -> Unit,isPremium: Boolean,goToTagsScreen: () -> Unit,isOnline: Boolean,activateNoInternetBottomSheet: () -> Unit,changedFlags: Int,changedFlags1: Int,defaultFlags: Int) {
		this.viewModel = viewModel
		this.lifecycleOwner = lifecycleOwner
		this.creatingSimilarSongStarted = creatingSimilarSongStarted
		this.creatingSimilarSongFinished = creatingSimilarSongFinished
		this.count = count
		this.rewardedVideoCoins = rewardedVideoCoins
		this.userProfilePictureUrl = userProfilePictureUrl
		// The three coin values stay nullable here and reach MyWorks unchanged, so a null is
		// passed through rather than replaced with zero.
		this.coinsBalanceSubs = coinsBalanceSubs
		this.subsReward = subsReward
		this.coinsBalanceOneTime = coinsBalanceOneTime
		this.onDropdownAction = onDropdownAction
		this.onHeaderClick = onHeaderClick
		this.isPremium = isPremium
		this.goToTagsScreen = goToTagsScreen
		this.isOnline = isOnline
		this.activateNoInternetBottomSheet = activateNoInternetBottomSheet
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
		// The stored lifecycleOwner goes to the parameter named owner; every other argument keeps
		// its name.
		return MyWorks(
			viewModel = viewModel,
			owner = lifecycleOwner,
			creatingSimilarSongStarted = creatingSimilarSongStarted,
			creatingSimilarSongFinished = creatingSimilarSongFinished,
			count = count,
			rewardedVideoCoins = rewardedVideoCoins,
			userProfilePictureUrl = userProfilePictureUrl,
			coinsBalanceSubs = coinsBalanceSubs,
			subsReward = subsReward,
			coinsBalanceOneTime = coinsBalanceOneTime,
			onDropdownAction = onDropdownAction,
			onHeaderClick = onHeaderClick,
			isPremium = isPremium,
			goToTagsScreen = goToTagsScreen,
			isOnline = isOnline,
			activateNoInternetBottomSheet = activateNoInternetBottomSheet,
		)
	}

	/**
	 * Every replay receives this same view model reference, so state it holds carries over from
	 * one call of invoke to the next.
	 */
	val viewModel: MyWorksViewModel

	val lifecycleOwner: LifecycleOwner

	val creatingSimilarSongStarted: (SongListItem) -> Unit

	val creatingSimilarSongFinished: (Boolean, Song?) -> Unit

	val count: Int

	/**
	 * Passed through as given; no range check is made here, and any limit on this value is applied
	 * inside MyWorks.
	 */
	val rewardedVideoCoins: Int

	val userProfilePictureUrl: String

	val coinsBalanceSubs: Int?

	val subsReward: Int?

	val coinsBalanceOneTime: Int?

	val onDropdownAction: () -> Unit

	val onHeaderClick: () -> Unit

	val isPremium: Boolean

	val goToTagsScreen: () -> Unit

	val isOnline: Boolean

	val activateNoInternetBottomSheet: () -> Unit

	val changedFlags: Int

	val changedFlags1: Int

	val defaultFlags: Int
}
