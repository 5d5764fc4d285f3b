/*
 * Hosts the user profile screen and routes its button actions. On first composition it starts
 * screen-change ad loading. It then reads the route arguments, collects six view-model flows into
 * state and passes them to the screen with callbacks. The upgrade and subscription actions check
 * the shared online flag and the signed-in state. Depending on these, they either raise one of the
 * two caller-owned bottom sheet flags or navigate to the go-pro or subscription details routes,
 * and they log analytics events for some taps.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import components.UserProfileScreen
import components.viewmodel.AppViewModel
import components.viewmodel.UserProfileViewModel
import data.events.ParameterObject
import org.koin.compose.viewmodel.koinViewModel

class UserProfileDestination(
    private val appViewModel: AppViewModel,
    private val navController: NavHostController,
    private val showNoInternetBottomSheet: MutableState<Boolean>,
    private val showSignUpBottomsheet: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Keyed on Unit, so ad loading runs once each time this destination enters composition,
        // not on every recomposition.
        LaunchedEffect(Unit) {
            loadScreenChangeAds(appViewModel)
        }
        // Only entryFromFooter is read from these arguments; it is forwarded as fromRegularFooter.
        val args = entry.toRoute<UserProfileArgs>()
        val viewModel = koinViewModel<UserProfileViewModel>()
        val isUserSignedIn by viewModel.isUserSignedIn.collectAsState()
        val isUserSubscribed by viewModel.isUserSubscribed.collectAsState()
        val coinStateSubs by viewModel.coinStateSubs.collectAsState()
        val coinStateOneTime by viewModel.coinStateOneTime.collectAsState()
        val subsReward by viewModel.subsReward.collectAsState()
        val premiumState by viewModel.premiumState.collectAsState()
        // The state-to-parameter mapping is coinBalance from coinStateSubs, coinBalanceSubs from
        // subsReward and coinBalanceRewarded from coinStateOneTime.
        UserProfileScreen(
            viewModel,
            onBack = {
                appViewModel.adsManager.showInterstitialOnScreenChange()
                navController.navigateUp()
            },
            accountDetails = {
                navController.navigate(AccountDetailsArgs)
                appViewModel.logEvent(
                    "ui_profile",
                    ParameterObject("btn", "account_details")
                )
            },
            upgrade = {
                if (!appViewModel.connectionHelper.userIsOnline.value) {
                    // Connectivity is checked before sign-in, so a signed-out user who is offline
                    // sees the no-internet sheet rather than the sign-up sheet.
                    showNoInternetBottomSheet.value = true
                } else if (!isUserSignedIn) {
                    showSignUpBottomsheet.value = true
                } else {
                    appViewModel.logEvent(
                        "ui_profile",
                        ParameterObject("btn", "upgrade")
                    )
                    navController.navigate(GoProArgs("profile"))
                }
            },
            coinBalance = coinStateSubs,
            coinBalanceSubs = subsReward,
            coinBalanceRewarded = coinStateOneTime,
            premiumState = premiumState,
            subscriptionDetails = {
                // Subscribers see their subscription; others are sent to go-pro or asked to sign up
                if (isUserSubscribed) {
                    // Subscribed users skip the connectivity check entirely and reach subscription
                    // details even while offline.
                    appViewModel.logEvent(
                        "ui_profile",
                        ParameterObject("btn", "subscription")
                    )
                    navController.navigate(SubscriptionDetailedArgs)
                } else if (!appViewModel.connectionHelper.userIsOnline.value) {
                    showNoInternetBottomSheet.value = true
                } else if(isUserSignedIn){
                    // Uses the same go-pro route and "profile" source as the upgrade path, but
                    // logs no analytics event.
                    navController.navigate(GoProArgs("profile"))
                } else {
                    showSignUpBottomsheet.value = true
                }
            },
            fromRegularFooter = args.entryFromFooter
        )
    }
}
