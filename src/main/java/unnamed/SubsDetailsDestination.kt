/*
 * Hosts the subscription details screen. A Koin-provided SubsDetailsViewModel supplies
 * premium-state and subscription-reward flows, which are collected as Compose state and passed to
 * the screen along with a back action that pops the navigation stack.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import components.SubsDetailsScreen
import components.viewmodel.SubsDetailsViewModel
import org.koin.compose.viewmodel.koinViewModel

class SubsDetailsDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val viewModel = koinViewModel<SubsDetailsViewModel>()
        val premiumState by viewModel.premiumState.collectAsState()
        // The collected reward value goes to the screen's index parameter.
        val subsReward by viewModel.subsReward.collectAsState()

        SubsDetailsScreen(viewModel,
            backClick = {
                navController.navigateUp()
            },
            index = subsReward,
            premiumState =  premiumState
        )
    }
}
