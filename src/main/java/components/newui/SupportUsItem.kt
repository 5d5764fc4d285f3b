/*
 * Fills one lazy-list item with the support section, forwarding the rate, more-apps and share
 * callbacks to SupportUsPart.
 */
package components.newui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.SupportUsItem(
    rateClicked: () -> Unit,
    moreAppsClicked: () -> Unit,
    shareClicked: () -> Unit
) {
    SupportUsPart(rateClicked, moreAppsClicked, shareClicked)
}
