/*
 * Renders the GoPro purchase destination from its typed route arguments. It reads entryLocation
 * from GoProArgs and keeps the selected plan index in remembered state, starting at the NONE plan.
 * It sums three coin balances from GenerateViewModel into the credit count handed to GoPro.
 * Closing the screen navigates up.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import components.GoPro
import components.viewmodel.GenerateViewModel
import data.billing.SubscriptionBasePlanType
import org.koin.compose.viewmodel.koinViewModel

internal class GoProDestination(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // toRoute decodes the back-stack entry's arguments into GoProArgs, so this entry must be
        // reached with a GoProArgs route.
        val typedArgs = backStackEntry.toRoute<GoProArgs>()
        // The MutableState itself is passed to GoPro, so the screen can change the selection while
        // remember keeps it across recompositions.
        val selectedPlanIndex = remember {
            mutableStateOf(
                SubscriptionBasePlanType.NONE.index
            )
        }
        val generateViewModel = koinViewModel<GenerateViewModel>()
        val coinsBalanceSubs = generateViewModel.coinStateSubs.collectAsState()
        val coinsBalanceOneTime = generateViewModel.coinStateOneTime.collectAsState()
        val coinsBalanceRewardedVideo = generateViewModel.coinStateRewardedVideo.collectAsState()
        generateViewModel.pendingCoinStateRewardedVideo.collectAsState()
        // The sum is recomputed only when a collected balance changes. For example, 5
        // subscription, 2 one-time and 1 rewarded-video coins give 8.
        val totalCoins by remember {
            derivedStateOf {
                coinsBalanceSubs.value +
                        coinsBalanceOneTime.value +
                        coinsBalanceRewardedVideo.value
            }
        }
        GoPro(
            entryLocation = typedArgs.entryLocation,
            selectedButton = selectedPlanIndex,
            onClose = {
                navController.navigateUp()
            },
            numOfCredits = totalCoins,
        )
    }
}
