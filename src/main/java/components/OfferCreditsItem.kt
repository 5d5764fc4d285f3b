/*
 * Shows a centered caption in the offer list saying that one credit buys one creation and when
 * credits reset. The reset period comes from the selected premium tier, and reading the tier's
 * state value here makes the caption recompose whenever the selection changes.
 */
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import components.newui.poppinsFont

import domain.RuntimeConstants

@Composable
internal fun LazyItemScope.OfferCreditsItem(
    selectedOfferIndex: MutableState<RuntimeConstants.premiumState>,
) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // GOLD maps to yearly, SILVER to monthly and BRONZE to weekly. Any other tier, such as
        // NOT_PREMIUM, yields an empty word, so the text then ends in "Reset " with nothing after
        // it.
        val offerType = when (selectedOfferIndex.value) {
            RuntimeConstants.premiumState.GOLD -> "yearly"
            RuntimeConstants.premiumState.SILVER -> "monthly"
            RuntimeConstants.premiumState.BRONZE -> "weekly"
            else -> ""
        }

        // The outline color and 12sp weight-500 Poppins style set this apart as secondary text.
        Text(
            text = "1 credit = 1 creation; Reset $offerType",
            style = TextStyle(
                fontSize = 12.sp,
                lineHeight = 15.sp,
                fontFamily = poppinsFont(),
                fontWeight = FontWeight(500),
                color = MaterialTheme.colorScheme.outline,
                letterSpacing = 0.10.sp,
                textAlign = TextAlign.Center,
            )
        )
    }
}
