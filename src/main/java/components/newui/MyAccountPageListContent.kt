/*
 * Bundles the My Account list inputs into one object that can be passed wherever a LazyListScope
 * content lambda is expected, such as a LazyColumn's content. The values are fixed at
 * construction, so changed state needs a new instance.
 */
package components.newui

import androidx.compose.foundation.lazy.LazyListScope
import domain.RuntimeConstants

// Content of the My Account list: holds the captured callbacks and state and builds the list items.
class MyAccountPageListContent(
    val accountDetallsClick: () -> Unit,
    val subsDetailClicked: () -> Unit,
    val isUserSignedIn: Boolean,
    val isUserSubs: Boolean,
    val premiumState: RuntimeConstants.premiumState,
    val changeThemeClicked: () -> Unit,
    val rateClicked: () -> Unit,
    val moreAppsClicked: () -> Unit,
    val shareClicked: () -> Unit,
    val isConsentAvailable: Boolean,
    val termsAndConditionsClicked: () -> Unit,
    val privacyPolicyClicked: () -> Unit,
    val manageConsentClicked: () -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Arguments go by position and many share a type, so their order must match
        // buildMyAccountPageList's parameters exactly or callbacks get silently swapped.
        buildMyAccountPageList(
            accountDetallsClick, subsDetailClicked, isUserSignedIn, isUserSubs, premiumState, changeThemeClicked,
            rateClicked, moreAppsClicked, shareClicked, isConsentAvailable,
            termsAndConditionsClicked, privacyPolicyClicked, manageConsentClicked, scope
        )
    }
}
