/*
 * Adds 40dp of vertical space to the list only when the view model reports the yearly offer as
 * disabled; when that offer is enabled it emits nothing.
 */
package components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import components.viewmodel.GoProViewModel

import data.billing.SubscriptionBasePlanType

@Composable
internal fun LazyItemScope.YearlyOfferSpacerItem(viewModel: GoProViewModel) {
    if (!viewModel.isOfferEnabled(SubscriptionBasePlanType.YEARLY)) {
        Spacer(modifier = Modifier.height(40.dp))
    }
}
