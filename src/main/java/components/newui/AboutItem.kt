/*
 * Fills one lazy-list item with the About section by passing the consent flag and three click
 * callbacks straight to AboutPart.
 */
package components.newui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.AboutItem(
    isConsentAvailable: Boolean,
    termsAndConditionsClicked: () -> Unit,
    privacyPolicyClicked: () -> Unit,
    manageConsentClicked: () -> Unit
) {
    AboutPart(isConsentAvailable, termsAndConditionsClicked, privacyPolicyClicked, manageConsentClicked)
}
