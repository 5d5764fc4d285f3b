/*
 * Wires the account details screen into navigation: each composition gets an
 * AccountDetailsViewModel through Koin, observes its signed-in flow, and gives the screen
 * callbacks for back, sign-out, account deletion and sign-in. Sign-in first checks the shared
 * connectivity flag on AppViewModel. When offline, it raises the no-internet bottom sheet flag,
 * which the caller owns and passes in, instead of starting sign-in.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import components.AccountDetailsScreen
import components.viewmodel.AccountDetailsViewModel
import components.viewmodel.AppViewModel
import org.koin.compose.viewmodel.koinViewModel

class AccountDetailsDestination(
    private val navController: NavHostController,
    private val appViewModel: AppViewModel,
    private val showNoInternetBottomSheet: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val viewModel = koinViewModel<AccountDetailsViewModel>()
        // Collected as Compose state, so the screen recomposes whenever the view model's signed-in
        // flow emits.
        val isUserSignedIn by viewModel.isUserSignedIn.collectAsState()

        AccountDetailsScreen(viewModel,
            onBackClick = {
                navController.navigateUp()
            },
            isUserSignedIn = isUserSignedIn,
            signout = {
                viewModel.signOut()
            },
            onDeleteAcc = {
                navController.navigate(DeleteAccArgs)
            },
            signIn = {
                if(!appViewModel.connectionHelper.userIsOnline.value) {
                    // Offline, setting this flag is the only effect; viewModel.signIn is reached
                    // only on a later tap made while online.
                    showNoInternetBottomSheet.value = true
                }else viewModel.signIn()
            }
        )
    }
}
