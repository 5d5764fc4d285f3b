/*
 * Hands BuyCreditsOffer one fixed credit count and price string, as a lazy list item.
 */
package components.newui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.Credits500OfferItem() {
    val creditsData = 500
    val dollarData = "$99.99"

    BuyCreditsOffer(credits = creditsData, dollarData)
}
