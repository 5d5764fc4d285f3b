/*
 * Stores the My Account page arguments so the Compose runtime can run the page again later through
 * the (Composer, Int) callback shape. Calling it replays the stored values into
 * recomposeMyAccountPage, together with the Composer and flag value the runtime supplies.
 */
package components.newui

import androidx.compose.runtime.Composer
import domain.RuntimeConstants

// Recomposes the My Account page with the arguments it was first called with.
class MyAccountPageRecompose(
    val closeClicked: () -> Unit,
    val arowClick: () -> Unit,
    val subsDetailClicked: () -> Unit,
    val isEmailVerified: Boolean,
    val isPremium: Boolean,
    val balanceClicked: () -> Unit,
    val creditsLeft: Int?,
    val creditsTotal: Int?,
    val creditsUsed: Int?,
    val premiumState: RuntimeConstants.premiumState,
    val hideCloseButton: Boolean,
    val changeThemeClicked: () -> Unit,
    val rateClicked: () -> Unit,
    val moreAppsClicked: () -> Unit,
    val shareClicked: () -> Unit,
    val termsAndConditionsClicked: () -> Unit,
    val privacyPolicyClicked: () -> Unit,
    val manageConsentClicked: () -> Unit,
    val showManageConsent: Boolean,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changedFlags: Int) {
        // Arguments are passed by position, and the Boolean and lambda fields share types, so a
        // reordered argument would still compile but wire the wrong click or flag. changed,
        // changed1 and defaults pass through unchanged, next to the runtime's changedFlags.
        recomposeMyAccountPage(
            closeClicked, arowClick, subsDetailClicked, isEmailVerified, isPremium, balanceClicked,
            creditsLeft, creditsTotal, creditsUsed, premiumState, hideCloseButton, changeThemeClicked,
            rateClicked, moreAppsClicked, shareClicked, termsAndConditionsClicked, privacyPolicyClicked,
            manageConsentClicked, showManageConsent, changed, changed1, defaults, composer, changedFlags
        )
    }
}
