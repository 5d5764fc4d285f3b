/*
 * Fills the get-credits sheet by passing Compose state values and click handlers to GetCredits.
 * The class reads caller-owned State objects during composition and writes MutableState flags that
 * open or close the offer, loader, no-internet and sign-up sheets. Watching a video runs a
 * coroutine on the lifecycle scope: it requests a rewarded ad, polls its state, then shows it or
 * toasts. BottomSheetRewardedOffer is a variant driven by plain parameters.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavHostController
import components.newui.GetCredits
import components.viewmodel.AppViewModel
import data.ads.admob.adinterface.AdState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal class GetCreditsSheetContent(
    private val pendingCoinStateRewardedVideo: State<Int>,
    private val lifecycle: Lifecycle,
    private val appViewModel: AppViewModel,
    private val setShowRewardedVideoOffer: MutableState<Boolean>,
    private val setWatchingVideoLoader: MutableState<Boolean>,
    private val setLastRewradedInvokeFromSetAs: MutableState<Boolean>,
    private val navController: NavHostController,
    private val setShowNoInternetBottomSheet: MutableState<Boolean>,
    private val isUserSignedIn: State<Boolean>,
    private val setShowSignUpBottomsheet: MutableState<Boolean>,
    private val remainingCoolingTime: State<Long>
) {
    /**
     * Reading each State's value here makes the sheet recompose when the pending coins or cooling
     * time change.
     */
    @Composable
    operator fun invoke(
        scope: ColumnScope
    ) {
        GetCredits(
            pending_coins_reward_value = pendingCoinStateRewardedVideo.value,
            onWatchRVideoClick = {
                lifecycle.coroutineScope.launch(Dispatchers.Main) {
                    // Closes the offer sheet first, so it is hidden while the loader runs.
                    setShowRewardedVideoOffer.value = false

                    appViewModel.adsManager.loadRewardedAd()
                    // Shows the loader only after the load request is made; both branches below
                    // clear it.
                    setWatchingVideoLoader.value = true
                    try {
                        // Poll until the rewarded ad is loaded, giving up after 10 seconds
                        withTimeout(10000) {
                            // Checks every 500 ms, so a 10-second timeout allows about 20 checks
                            // before giving up.
                            while (appViewModel.adsManager.rewardedAd.value.adState.value != AdState.Loaded) {
                                delay(500)
                            }
                        }
                    }catch (_: TimeoutCancellationException){}
                    // Checks again because a timeout also reaches this line; an ad that is still
                    // not loaded after 10 seconds goes to the toast branch.
                    if (appViewModel.adsManager.rewardedAd.value.adState.value == AdState.Loaded) {
                        // Sets this flag before the ad is shown, so it is already set by the time
                        // the ad starts.
                        setLastRewradedInvokeFromSetAs.value = true
                        appViewModel.adsManager.showRewardedAd()
                        setWatchingVideoLoader.value = false
                    } else {
                        setWatchingVideoLoader.value = false
                        appViewModel.toastHelper.toast(
                            "Sorry no available offers at the moment, " +
                                    "please try later or Go pro"
                        )
                    }
                }
            },
            goPremium = {
                if (!appViewModel.connectionHelper.userIsOnline.value) {
                    // Offline users only get the no-internet sheet, and the offer sheet stays
                    // open.
                    setShowNoInternetBottomSheet.value = true
                } else {
                    setShowRewardedVideoOffer.value = false
                    if (isUserSignedIn.value) {
                        // Signed-in users open the Go Pro screen with the "generating" argument;
                        // others get the sign-up sheet.
                        navController.navigate(GoProArgs("generating"))
                    } else {
                        setShowSignUpBottomsheet.value = true
                    }
                }
            },
            freeCreditsTimeLeft = remainingCoolingTime.value
        )
    }
}

/**
 * The free-credits offer sheet: the get-credits content, where the watch button asks for a video
 * only while none is already being fetched.
 */
@Composable
fun BottomSheetRewardedOffer(
    onClickDismiss: () -> Unit,
    onClickWatchVideo: () -> Unit,
    onClickGoPro: () -> Unit,
    coolingTime: Long,
    isWatchingVideo: Boolean,
    isPending: Boolean,
    lifecycle: Lifecycle
) {
    // The pending flag becomes a coin value of 1 or 0, and extra watch clicks are ignored while a
    // video is already being fetched.
    GetCredits(
        pending_coins_reward_value = if (isPending) 1 else 0,
        onWatchRVideoClick = {
            if (!isWatchingVideo) onClickWatchVideo()
        },
        goPremium = onClickGoPro,
        freeCreditsTimeLeft = coolingTime
    )
}
