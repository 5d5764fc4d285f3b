/*
 * Draws the Bronze weekly subscription card in a lazy list and handles taps on it. Every tap
 * selects Bronze in the shared selection state. Only when billing-on-tap is enabled does the tap
 * also record Bronze and its 10-credit reward. It then either starts the WEEKLY purchase through
 * performClickIfAllowed or, for a signed-out user, shows a toast and starts Google sign-in.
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
 * Both MutableState fields come from the caller, so other offer items can hold the same states.
 * This item writes only selectedOfferIndex and only reads bestValueOfferIndex.
 */
internal class GoProBronzeOfferItem(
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
            // The background is the accent colour at alpha 0x1F, about 12% opaque (31/255). The
            // selected and bestValue flags read State values, so the card redraws when either
            // shared state changes.
            OfferSelection(
                color = Color(0xFFC9782A),
                backgroundColor = Color(0x1FC9782A),
                credits = 10,
                title = "Bronze",
                period = "Weekly",
                price = viewModel.getSubscriptionPrice(SubscriptionBasePlanType.WEEKLY),
                selected = selectedOfferIndex.value == domain.RuntimeConstants.premiumState.BRONZE,
                onSelected = {
                    selectedOfferIndex.value = RuntimeConstants.premiumState.BRONZE
                    // Purchase starts right on tap only when this is enabled
                    if (viewModel.isLaunchBillingFlowOnTapEnabled()) {
                        // This is recorded before the sign-in check, so Bronze and its reward are
                        // stored even when the tap ends in the sign-in branch.
                        CommonUtils.setLastInvokedPremiumState(domain.RuntimeConstants.premiumState.BRONZE)
                        // Same value as credits above (10); change both together.
                        CommonUtils.setLastInvokedRewardValueForBilling(10)
                        if (isUserSignedIn.value) {
                            performClickIfAllowed(clickBlockerCoroutineScope, clickAllowed) {
                                viewModel.buyBasePlan(
                                    SubscriptionBasePlanType.WEEKLY,
                                    "aigen_go_premium_v1"
                                )
                            }
                        } else {
                            // No purchase starts on this path, so after signing in the user must
                            // tap again to buy.
                            viewModel.toastMessage("Please sign in first")
                            viewModel.firebaseAuthHelper.signInWithGoogle()
                        }
                    }
                },
                bestValue = bestValueOfferIndex.value == domain.RuntimeConstants.premiumState.BRONZE
            )
        }
    }
}
