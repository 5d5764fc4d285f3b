/*
 * Fills one lazy-list item with the account details section, forwarding the callbacks, sign-in and
 * subscription flags, and premium state to AccountDetailsPart.
 */
package components.newui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import domain.RuntimeConstants

@Composable
internal fun LazyItemScope.AccountDetailsItem(
    accountDetallsClick: () -> Unit,
    subsDetailClicked: () -> Unit,
    isUserSignedIn: Boolean,
    isUserSubs: Boolean,
    premiumState: RuntimeConstants.premiumState
) {
    // The wrapper is keyed on accountDetallsClick, so it stays the same instance across
    // recompositions until that callback changes.
    val onAccountDetailsClick: () -> Unit = remember(accountDetallsClick) {
        { accountDetallsClick() }
    }
    AccountDetailsPart(onAccountDetailsClick, subsDetailClicked, isUserSignedIn, isUserSubs, premiumState)
}
