/*
 * Renders the start route as a small state machine: an entry loader, then optionally a GoPro offer
 * and a full-screen native ad in either order, then navigation to TagsScreenArgs. Three remembered
 * flags drive it. The loader's finish callback picks the first step, and each screen's close
 * callback sets the next. Ad preloading and loading-screen logging run from effects when the route
 * composes. Every navigation is skipped unless isComposed is true, and subscribed users go
 * straight to navigation.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import components.GoPro
import components.ads.EntryFullScreenAd
import components.entryLoader
import components.viewmodel.AppViewModel
import components.viewmodel.GenerateViewModel
import components.viewmodel.LoaderViewModel
import data.billing.SubscriptionBasePlanType
import org.koin.compose.viewmodel.koinViewModel

class LoaderDestination(
    val appViewModel: AppViewModel,
    val navController: NavHostController,
    val isUserSubscribed: State<Boolean>,
    val isComposed: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Keyed on Unit, so the ad preload runs once each time this destination enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            LoadStartAdsEffect(
                appViewModel = appViewModel
            ).invoke(this)
        }
        val model = koinViewModel<LoaderViewModel>()
        // The flags survive recomposition, and entryLoaderFinished is never set back to false, so
        // the loader and its log effect run at most once per composition of the route.
        var entryLoaderFinished by remember { mutableStateOf(false) }
        var showFullScreenNativeAd by remember { mutableStateOf(false) }
        var showGoProOnStart by remember { mutableStateOf(false) }
        if (!entryLoaderFinished) {
            LaunchedEffect(true) {
               LogLoadingScreenEffect(
                   viewModel = model
               ).invoke(this)
            }
            entryLoader {
                entryLoaderFinished = true
                // Subscribed users skip both the offer and the ad.
                if (isUserSubscribed.value) {
                    if (isComposed.value) {
                        navController.navigate(TagsScreenArgs)
                    }
                } else if (model.isGoProOnStartEnabled()) {
                    if (!model.isGoProBeforeAd() && model.isEntryAdEnabled()) {
                        if (model.isEntryAdEnabled()) {
                            showFullScreenNativeAd = true
                        } else {
                            showGoProOnStart = true
                        }
                    } else {
                        showGoProOnStart = true
                    }
                } else if (model.isEntryAdEnabled()) {
                    showFullScreenNativeAd = true
                } else if (isComposed.value) {
                    navController.navigate(TagsScreenArgs)
                }
            }

        }
        // Reached either from the loader callback or after the ad closes.
        if (showGoProOnStart) {
            LaunchedEffect(true) {
                LogGoProOnStartEffect(
                    viewModel = model
                ).invoke(this)
            }
            val selectedPlanIndex = remember { mutableStateOf(SubscriptionBasePlanType.NONE.index) }
            val generateModel: GenerateViewModel = koinViewModel()
            val coinsBalanceSubs by generateModel.coinStateSubs.collectAsState()
            val coinsBalanceOneTime by generateModel.coinStateOneTime.collectAsState()
            val coinStateRewardedVideo by generateModel.coinStateRewardedVideo.collectAsState()
            val pendingCoinStateRewardedVideo by generateModel.pendingCoinStateRewardedVideo.collectAsState()
            // The sum recomputes when any of the three collected balances changes; for example, 5
            // subscription plus 2 one-time plus 1 rewarded gives 8 credits.
            val coinsBalance = remember {
                derivedStateOf {
                    coinsBalanceSubs + coinsBalanceOneTime + coinStateRewardedVideo
                }
            }
            // On close, a GoPro shown before the ad hands off to the ad when entry ads are
            // enabled; otherwise the flow ends by navigating.
            GoPro(
                entryLocation = "start",
                selectedButton = selectedPlanIndex,
                numOfCredits = coinsBalance.value,
                onClose = {
                    if (model.isEntryAdEnabled() && model.isGoProBeforeAd()) {
                        showGoProOnStart = false
                        showFullScreenNativeAd = true
                    } else {
                        showGoProOnStart = false
                        if (isComposed.value) {
                            navController.navigate(TagsScreenArgs)
                        }
                    }

                })
        }

        if (showFullScreenNativeAd) {
            EntryFullScreenAd{
                showFullScreenNativeAd = false
                // Example: GoPro enabled, not before the ad, entry ads on. The loader shows the
                // ad, and this shows GoPro, whose close then navigates because isGoProBeforeAd is
                // false.
                if (model.isGoProOnStartEnabled() && !model.isGoProBeforeAd()) {
                    showGoProOnStart = true
                } else {
                    showGoProOnStart = false
                    if (isComposed.value) {
                        navController.navigate(TagsScreenArgs)
                    }
                }
            }
        }
    }
}
