/*
 * Shows a lazy-list offer for 500 credits, priced by the view model's CREDITS_4 product. A click
 * triggers a consumable purchase of "credits_pack_4".
 */
package components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import components.newui.BuyCreditsOffer
import components.viewmodel.GoProViewModel
import data.billing.OneTimeProductType
import kotlinx.coroutines.CoroutineScope

class CreditsPack4Item(
    private val viewModel: GoProViewModel,
    private val clickBlockerCoroutineScope: CoroutineScope,
    private val clickAllowed: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val price = viewModel.getOneTimeProductPrice(OneTimeProductType.CREDITS_4)

        BuyCreditsOffer(
            credits = 500,
            price = price,
            onClick = {
                performClickIfAllowed(clickBlockerCoroutineScope, clickAllowed) {
                    // The click is gated through performClickIfAllowed, using this item's scope
                    // and clickAllowed state. The id must name the same product as CREDITS_4.
                    viewModel.buyConsumableOneTimeProduct("credits_pack_4")
                }
            }
        )
    }
}
