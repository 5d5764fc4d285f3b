/*
 * Same as the 500-credit item, but with a larger pack and a higher price.
 */
package components.newui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.Credits800OfferItem() {
    val creditsData = 800
    val dollarData = "$199.99"

    BuyCreditsOffer(credits = creditsData, dollarData)
}
