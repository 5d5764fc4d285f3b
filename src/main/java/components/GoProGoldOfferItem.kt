/*
 * Draws the Gold yearly card with 60 credits and the YEARLY price from the view model. A tap
 * always makes Gold the selected offer. When billing-on-tap is enabled, the tap also stores Gold
 * and its reward for billing. It then buys the YEARLY plan if the user is signed in, or prompts
 * for Google sign-in if not.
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
 * The selection and best-value states are passed in rather than created here. The selected and
 * bestValue flags compare them against GOLD, so at most one of each can be true per shared state.
 */
internal class GoProGoldOfferItem(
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
            // Alpha 0xFF gives the opaque accent colour, while 0x1F gives a faint tint of the same
            // RGB for the background.
            OfferSelection(
                color = Color(0xFFE8C242),
                backgroundColor = Color(0x1FE8C242),
                credits = 60,
                title = "Gold",
                period = "Yearly",
                price = viewModel.getSubscriptionPrice(SubscriptionBasePlanType.YEARLY),
                selected = selectedOfferIndex.value == domain.RuntimeConstants.premiumState.GOLD,
                onSelected = {
                    selectedOfferIndex.value = RuntimeConstants.premiumState.GOLD
                    if (viewModel.isLaunchBillingFlowOnTapEnabled()) {
                        // Billing bookkeeping runs before the signed-in check, so it is set even
                        // when no purchase follows.
                        CommonUtils.setLastInvokedPremiumState(domain.RuntimeConstants.premiumState.GOLD)
                        // Equal to credits (60); keep them in step.
                        CommonUtils.setLastInvokedRewardValueForBilling(60)
                        if (isUserSignedIn.value) {
                            // The purchase lambda is handed to performClickIfAllowed together with
                            // the shared clickAllowed flag and scope, instead of calling
                            // buyBasePlan directly.
                            performClickIfAllowed(clickBlockerCoroutineScope, clickAllowed) {
                                viewModel.buyBasePlan(
                                    SubscriptionBasePlanType.YEARLY,
                                    "aigen_go_premium_v1"
                                )
                            }
                        } else {
                            viewModel.toastMessage("Please sign in first")
                            viewModel.firebaseAuthHelper.signInWithGoogle()
                        }
                    }
                },
                bestValue = bestValueOfferIndex.value== domain.RuntimeConstants.premiumState.GOLD
            )
        }
    }
}
