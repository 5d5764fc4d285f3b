/*
 * Suspends while collecting the view model's sign-in/sign-out flow, passing each value to
 * NavigateToTagsCollector with the controller and back-stack state.
 */
package unnamed

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import components.viewmodel.AppViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun takeUserToHomeEffect(appViewModel: AppViewModel, navController: NavHostController,
                                 currentBackStackEntry: State<NavBackStackEntry?>){
    // collectLatest cancels a still-running handler when a newer value arrives.
    appViewModel.takeUserToHomeScreenAfterSingInSignOut.collectLatest {
        NavigateToTagsCollector(navController, currentBackStackEntry, it)
    }
}
