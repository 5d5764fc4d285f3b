/*
 * Renders the Continue button that starts a subscription purchase for the selected premium tier.
 * On click, a signed-out user is first sent to sign in. Otherwise the tier is mapped to a base
 * plan, and that plan is written back into the shared selection states. The tier and its reward
 * value are then recorded through CommonUtils, and the buyBasePlan call is handed to
 * performClickIfAllowed with the caller's coroutine scope and clickAllowed flag. All three tiers
 * pass the same product id and differ only in plan and reward number.
 */
package components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import components.newui.poppinsFont
import components.viewmodel.GoProViewModel

import data.billing.SubscriptionBasePlanType

import domain.RuntimeConstants
import domain.utils.CommonUtils

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.PurchaseButtonItem(
    selectedOfferIndex: MutableState<RuntimeConstants.premiumState>,
    viewModel: GoProViewModel,
    selectedButton: MutableState<Int>,
    isUserSignedIn: State<Boolean>,
    selectedBasePlan: MutableState<SubscriptionBasePlanType>,
    clickBlockerCoroutineScope: CoroutineScope,
    clickAllowed: MutableState<Boolean>,
) {
    // The button is disabled while the tier is NOT_PREMIUM, so onClick never sees that value. Any
    // other value that matches no branch below makes the click do nothing.
    Button(
        enabled = selectedOfferIndex.value != RuntimeConstants.premiumState.NOT_PREMIUM,
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp),
        onClick = {
            if (!isUserSignedIn.value) {
                // A signed-out user gets a toast and the Google sign-in flow, and the return skips
                // the purchase entirely, so they must tap again after signing in.
                viewModel.toastMessage("Please sign in first")
                viewModel.firebaseAuthHelper.signInWithGoogle()
                return@Button
            }

            if (selectedOfferIndex.value == RuntimeConstants.premiumState.BRONZE) {
                selectedBasePlan.value = SubscriptionBasePlanType.WEEKLY
                selectedButton.value = SubscriptionBasePlanType.WEEKLY.index

                // The tier and its reward value (10 for BRONZE, 50 for SILVER, 60 for GOLD) are
                // stored before performClickIfAllowed is reached, so they are already set whenever
                // buyBasePlan runs.
                CommonUtils.setLastInvokedPremiumState(RuntimeConstants.premiumState.BRONZE)
                CommonUtils.setLastInvokedRewardValueForBilling(10)
                // The purchase goes through performClickIfAllowed with the shared scope and
                // clickAllowed flag instead of being called directly, so that gate decides whether
                // this tap reaches buyBasePlan.
                performClickIfAllowed(
                    clickBlockerCoroutineScope,
                    clickAllowed
                ) { viewModel.buyBasePlan(SubscriptionBasePlanType.WEEKLY, "aigen_go_premium_v1") }
            } else if (selectedOfferIndex.value == RuntimeConstants.premiumState.SILVER) {
                selectedBasePlan.value = SubscriptionBasePlanType.MONTHLY
                selectedButton.value = SubscriptionBasePlanType.MONTHLY.index

                CommonUtils.setLastInvokedPremiumState(RuntimeConstants.premiumState.SILVER)
                CommonUtils.setLastInvokedRewardValueForBilling(50)
                performClickIfAllowed(
                    clickBlockerCoroutineScope,
                    clickAllowed
                ) { viewModel.buyBasePlan(SubscriptionBasePlanType.MONTHLY, "aigen_go_premium_v1") }
            } else if (selectedOfferIndex.value == RuntimeConstants.premiumState.GOLD) {
                selectedBasePlan.value = SubscriptionBasePlanType.YEARLY
                selectedButton.value = SubscriptionBasePlanType.YEARLY.index

                CommonUtils.setLastInvokedPremiumState(RuntimeConstants.premiumState.GOLD)
                CommonUtils.setLastInvokedRewardValueForBilling(60)
                performClickIfAllowed(
                    clickBlockerCoroutineScope,
                    clickAllowed
                ) { viewModel.buyBasePlan(SubscriptionBasePlanType.YEARLY, "aigen_go_premium_v1") }
            }
        },
        shape = RoundedCornerShape(28.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
        )
    ) {
        Text(
            text = "Continue",
            style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 20.64.sp,
                fontFamily = poppinsFont(),
                fontWeight = FontWeight(700),
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
            )
        )
    }
}
