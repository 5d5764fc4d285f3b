package unnamed

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController

internal suspend fun NavigateToTagsCollector(
    navController: NavHostController,
    currentBackStackEntry: State<NavBackStackEntry?>,
    takeUserHome: Boolean,
) {
    /**If we're currently on LoaderScreen, we shouldn't observe this at all*/
    if (currentBackStackEntry.value?.destination?.hasRoute<LoaderScreenArgs>() == true) return

    // Only true navigates; false emissions are ignored.
    if (takeUserHome)
        navController.navigate(TagsScreenArgs) {
            // With popUpTo, this keeps a single Tags entry and drops everything above it.
            launchSingleTop = true
            popUpTo(TagsScreenArgs) {
                /**Keep the Tags destination itself on the back stack*/
                inclusive = false
            }
        }
}
