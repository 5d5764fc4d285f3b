package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import components.newui.AccountDetailsPage
import components.viewmodel.AccountDetailsViewModel

@Composable
fun AccountDetailsScreen(
    viewModel: AccountDetailsViewModel,
    backClick: () -> Unit,
    enabled : Boolean,
    onEditClick : () -> Unit       = {},
    onLogoutClick : () -> Unit     = {},
    onDeleteClick : () -> Unit     = {}
) {
    // Both flows are collected here so the page recomposes when name or email changes; the page
    // only receives plain values.
    val name = viewModel.userProfileName.collectAsState().value
    val email = viewModel.userProfileEmail.collectAsState().value

    AccountDetailsPage(name, email, backClick, enabled, onEditClick, { onLogoutClick() }, { onDeleteClick() })
}
