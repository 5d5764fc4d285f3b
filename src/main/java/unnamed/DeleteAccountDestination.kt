/*
 * Renders the delete-account navigation destination and runs the deletion when the screen confirms
 * it. Called as a composable with the animation scope and back-stack entry, it gets
 * DeleteAccViewModel through Koin and passes DeleteAccount a back action and a confirm callback.
 * The shared deleteAccountInProgress flag is set before the request. On failure the flag is
 * cleared here, and on success deleteAccountProgressReset is handed the flag on appCoroutineScope.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import components.DeleteAccount
import components.viewmodel.DeleteAccViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

internal class DeleteAccountDestination(
    private val navController: NavHostController,
    private val deleteAccountInProgress: MutableState<Boolean>,
    private val appCoroutineScope: CoroutineScope,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

        @Composable
        override fun invoke(
            animatedContentScope: AnimatedContentScope,
            backStackEntry: NavBackStackEntry
        ) {
            val deleteAccViewModel = koinViewModel<DeleteAccViewModel>()
            val goBack: () -> Unit = { navController.navigateUp() }
            // The trailing lambda is the confirm action. goBack only navigates up and starts no
            // deletion.
            DeleteAccount(deleteAccViewModel, goBack) {
                // The flag is raised before the request, so it is already true while
                // deleteUserAccount runs.
                deleteAccountInProgress.value = true
                deleteAccViewModel
                    .firebaseManager
                    .deleteUserAccount { success, message ->
                        if (success) {
                            deleteAccViewModel.firebaseManager.signOut()
                            deleteAccViewModel.toastHelper.toast("User account deleted")
                            // This is launched in the scope passed to the constructor, not a
                            // composition scope, so the reset coroutine is not tied to this
                            // destination's composition.
                            appCoroutineScope.launch {
                                deleteAccountProgressReset(deleteAccountInProgress)
                            }
                        } else {
                            deleteAccountInProgress.value = false
                            deleteAccViewModel.toastHelper.toast("Error deleting account")
                        }
                    }
            }
        }
    }
