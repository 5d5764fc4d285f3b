/*
 * Draws the Silver monthly card with 50 credits and the MONTHLY price. A tap always selects
 * Silver. When billing-on-tap is enabled, the tap also records Silver and its reward before
 * branching on sign-in state. A signed-in user starts the MONTHLY purchase through
 * performClickIfAllowed; a signed-out user gets a toast and a Google sign-in prompt.
 */
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color

import components.newui.OfferSelection
import components.viewmodel.GoProViewModel

import data.billing.SubscriptionBasePlanType

import domain.RuntimeConstants
import domain.utils.CommonUtils

import kotlinx.coroutines.CoroutineScope

/**
 * selectedOfferIndex and bestValueOfferIndex are supplied by the caller, so Bronze, Silver and
 * Gold items can be handed the same states. Tapping here overwrites whatever offer was selected
 * before.
 */
internal class GoProSilverOfferItem(
    private val viewModel: GoProViewModel,
    private val selectedOfferIndex: MutableState<domain.RuntimeConstants.premiumState>,
    private val isUserSignedIn: State<Boolean>,
    private val clickBlockerCoroutineScope: CoroutineScope,
    private val clickAllowed: MutableState<Boolean>,
    private val bestValueOfferIndex: MutableState<RuntimeConstants.premiumState>
) {

    @Composable
    fun LazyItemScope.Content() {
        Box(contentAlignment = Alignment.TopStart) {
            // The bestValue flag depends only on the shared bestValueOfferIndex, not on selection,
            // so the badge stays put while the user switches offers.
            OfferSelection(
                color = Color(0xFF8C96A0),
                backgroundColor = Color(0x1F8C96A0),
                credits = 50,
                title = "Silver",
                period = "Monthly",
                price = viewModel.getSubscriptionPrice(SubscriptionBasePlanType.MONTHLY),
                selected = selectedOfferIndex.value == domain.RuntimeConstants.premiumState.SILVER,
                onSelected = {
                    selectedOfferIndex.value = RuntimeConstants.premiumState.SILVER
                    if (viewModel.isLaunchBillingFlowOnTapEnabled()) {
                        // The order matters here, because these writes happen whether or not the
                        // sign-in branch below ends in a purchase.
                        CommonUtils.setLastInvokedPremiumState(domain.RuntimeConstants.premiumState.SILVER)
                        // Mirrors credits (50).
                        CommonUtils.setLastInvokedRewardValueForBilling(50)
                        if (isUserSignedIn.value) {
                            performClickIfAllowed(clickBlockerCoroutineScope, clickAllowed) {
                                viewModel.buyBasePlan(
                                    SubscriptionBasePlanType.MONTHLY,
                                    "aigen_go_premium_v1"
                                )
                            }
                        } else {
                            // The tap ends after starting sign-in, and no MONTHLY purchase is
                            // queued.
                            viewModel.toastMessage("Please sign in first")
                            viewModel.firebaseAuthHelper.signInWithGoogle()
                        }
                    }
                },
                bestValue = bestValueOfferIndex.value == domain.RuntimeConstants.premiumState.SILVER
            )
        }
    }

}
