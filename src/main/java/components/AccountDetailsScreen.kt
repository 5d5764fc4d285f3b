/*
 * Shows account details by reading the view model's current profile name and email and passing
 * them, with the sign-in status and action callbacks, to AccountDetailsPage.
 */
package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import components.newui.AccountDetailsPage
import components.viewmodel.AccountDetailsViewModel

@Composable
fun AccountDetailsScreen(
    viewModel: AccountDetailsViewModel,
    onBackClick: () -> Unit,
    isUserSignedIn : Boolean,
    signout : () -> Unit     = {},
    onDeleteAcc : () -> Unit     = {},
    signIn : () -> Unit       = {}
) {
    // Collecting as state makes this screen recompose whenever the name or email changes.
    val name = viewModel.userProfileName.collectAsState().value
    val email = viewModel.userProfileEmail.collectAsState().value

    AccountDetailsPage(name, email, onBackClick, isUserSignedIn, { signout() }, { onDeleteAcc() }, signIn)
}
