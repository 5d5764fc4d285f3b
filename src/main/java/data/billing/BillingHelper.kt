/*
 * Turns a user's choice of a subscription plan or a credits pack into Play Billing flow parameters
 * and hands them to BillingClientLifecycle to launch. A subscription buy goes through
 * buyBasePlans, which looks up cached product details, keeps the offers carrying the chosen tag,
 * and picks the offer with the cheapest pricing phase. launchSubscriptionFlow then builds either a
 * plain purchase or a replacement of the existing premium purchase. Every flow carries an id
 * derived from the signed-in user's email. Purchases and product details are read from
 * BillingClientLifecycle at call time, so a buy call whose product is not in its map returns
 * without launching.
 */
package data.billing

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import data.FirebaseFirestoreAuthMediatorHelper
import domain.utils.CommonUtils
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import unnamed.EmailObfuscator

class BillingHelper(
    private val billingClientLifecycle: BillingClientLifecycle,
    private val mediatorHelper: FirebaseFirestoreAuthMediatorHelper
) {
    /**
     * Read through .value when a flow is launched, so each launch sees the purchase list as it
     * stands at that moment.
     */
    private val subsPurchases: StateFlow<List<Purchase>> = billingClientLifecycle.subscriptionPurchases
    /**
     * Both flows are passed through unchanged, so callers observe the lifecycle's state and error
     * messages without holding the lifecycle itself.
     */
    val userSubsActiveClientState: StateFlow<UserSubsActiveClientState> = billingClientLifecycle.userSubsActiveClientState
    val errorFlow: SharedFlow<String> = billingClientLifecycle.errorFlow

    /**
     * Builds params for a new subscription: one product with the chosen offer token, plus the
     * account id taken from the current email.
     */
    private fun billingFlowParamsBuilder(
        productDetails: ProductDetails, offerToken: String
    ): BillingFlowParams {
        val obfuscatedAccountId = EmailObfuscator.obfuscateEmail(mediatorHelper.getAuthHelper.userEmail.value)
        return BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails).setOfferToken(offerToken).build()
            )
        ).setObfuscatedAccountId(obfuscatedAccountId).build()
    }
    /**
     * Same as a new purchase, but SubscriptionUpdateParams makes Play replace the purchase
     * identified by oldPurchaseToken, using the CHARGE_FULL_PRICE replacement mode.
     */
    private fun upDowngradeBillingFlowParamsBuilder(
        productDetails: ProductDetails, offerToken: String, oldPurchaseToken: String
    ): BillingFlowParams {
        val obfuscatedAccountId = EmailObfuscator.obfuscateEmail(mediatorHelper.getAuthHelper.userEmail.value)
        return BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
                    .setOfferToken(offerToken).build()
            )
        ).setSubscriptionUpdateParams(
            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(oldPurchaseToken)
                .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE).build()
        )
            .setObfuscatedAccountId(obfuscatedAccountId).build()
    }

    /**
     * Scans every pricing phase of every offer and returns the token of the offer owning the
     * lowest priceAmountMicros. Because the test is strict, ties keep the first offer seen.
     * Example: offer A with phases [0, 9990000] and offer B with [4990000] yields A, since A's 0
     * phase is lowest.
     */
    private fun leastPricedOfferToken(offerDetails: List<ProductDetails.SubscriptionOfferDetails>): String {
        // Stays "" when the list is empty.
        var offerToken = ""

        if (offerDetails.isNotEmpty()) {
            var leastPricedOffer: ProductDetails.SubscriptionOfferDetails
            // Starts at Long.MAX_VALUE so the first phase examined always becomes the current
            // lowest.
            var lowestPrice = Long.MAX_VALUE


            offerDetails.forEach {
                it.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                    if (pricingPhase.priceAmountMicros < lowestPrice) {
                        lowestPrice = pricingPhase.priceAmountMicros
                        leastPricedOffer = it
                        offerToken = leastPricedOffer.offerToken
                    }
                }
            }
        }
        return offerToken
    }

    /**
     * True when Play Billing reports a purchase of product on this device, whichever account made
     * it.
     */
    private fun deviceHasGooglePlaySubscription(purchases: List<Purchase>?, product: String) =
        purchases?.any { it.products.contains(product) } == true

    /**
     * Keeps, in their original order, the offers whose tag list contains tag. The result is empty
     * when none match.
     */
    private fun retrieveEligibleOffers(offerDetails: List<ProductDetails.SubscriptionOfferDetails>, tag: String): List<ProductDetails.SubscriptionOfferDetails> {
        val eligibleOffers = emptyList<ProductDetails.SubscriptionOfferDetails>().toMutableList()

        offerDetails.forEach{offerDetail ->
            if (offerDetail.offerTags.contains(tag)) {
                eligibleOffers.add(offerDetail)
            }
        }
        return eligibleOffers
    }
    private fun launchSubscriptionFlow(upDowngrade: Boolean, offerToken: String, productDetails: ProductDetails) {
        when {
            // Looking for multiple purchases, as returning user can have at most 1 active subscription
            subsPurchases.value.isNotEmpty() && subsPurchases.value.filter {
                it.products.contains(
                    IapIds.aigen_go_premium_v1
                )
            }.count() > 1 -> return
            else -> {
                // Token of the first premium purchase that has a non-empty token, or "" when there
                // is none. It is only used on the upgrade/downgrade path.
                val purchaseToken = subsPurchases.value.filter { it.products.contains(
                    IapIds.aigen_go_premium_v1
                ) }
                    .firstOrNull { it.purchaseToken.isNotEmpty() }?.purchaseToken ?: ""
                val billingFlowParams = if (upDowngrade) {
                    upDowngradeBillingFlowParamsBuilder(
                        productDetails = productDetails,
                        offerToken = offerToken, oldPurchaseToken = purchaseToken
                    )
                } else {
                    billingFlowParamsBuilder(productDetails = productDetails, offerToken = offerToken)
                }
                billingClientLifecycle.launchBillingFlow(params = billingFlowParams)
            }
        }
    }
    /**
     * clickedPlanId is set before any lookup, so it changes even when the product is unknown and
     * nothing launches. Only the premium product id reaches launchSubscriptionFlow.
     */
    fun buyBasePlans(
        tag: String, product: String, upDowngrade: Boolean
    ) {
        clickedPlanId = tag
        deviceHasGooglePlaySubscription(
            subsPurchases.value, product
        )
        // An id absent from the detail map ends the call silently.
        val productDetails = billingClientLifecycle.subscriptionProductDetailMap[product] ?: return
        val offerDetails  = productDetails.subscriptionOfferDetails?.let { retrieveEligibleOffers(it, tag) }
        if (product == IapIds.aigen_go_premium_v1) {
            launchSubscriptionFlow(upDowngrade, offerDetails?.let { leastPricedOfferToken(it) }.toString(), productDetails)
        }
    }

    fun getPriceForSpecificBasePlanId(planId: String): String {
        return billingClientLifecycle.getPriceForSpecificBasePlanId(planID = planId)
    }

    /**
     * Records the pack's reward and clears the last premium state in CommonUtils before launching,
     * so both values are set by the time the purchase flow starts.
     */
    fun buyConsumableOneTimeProduct(product: String) {
        val obfuscatedAccountId=  EmailObfuscator.obfuscateEmail(mediatorHelper.getAuthHelper.userEmail.value)
        val productDetails =
            billingClientLifecycle.oneTimeProductDetailMap[product] ?: return

        CommonUtils.setLastInvokedPremiumState(null)
        // Maps the product id to a credit count. For example, credits_pack_2 gives 100. Any other
        // id gives 0, and the flow is still launched.
        val reward = when (productDetails.productId) {
            IapIds.credits_pack_0 -> 10
            IapIds.credits_pack_1 -> 50
            IapIds.credits_pack_2 -> 100
            IapIds.credits_pack_3 -> 300
            IapIds.credits_pack_4 -> 500
            IapIds.credits_pack_5 -> 800
            else -> { 0 }
        }

        CommonUtils.setLastInvokedRewardValueForBilling(reward)

        // One-time products take no offer token, unlike the subscription builders.
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails).build()
                )
            ).setObfuscatedAccountId(obfuscatedAccountId).build()
        billingClientLifecycle.launchBillingFlow(billingFlowParams)
    }

    fun getOneTimeProductPrice(oneTimeProductType: OneTimeProductType): String {
        return billingClientLifecycle.getPriceForOneTimeProduct(oneTimeProductType)
    }
    companion object {
        const val TAG = "BillingHelper"
        /**
         * Static values
         */
        const val EXPECTED_SUBSCRIPTION_PURCHASE_LIST_SIZE = 1
        /**
         * Companion-level and mutable, so it is shared by every BillingHelper instance and holds
         * the tag from the most recent buyBasePlans call.
         */
        var clickedPlanId = ""
    }

}
