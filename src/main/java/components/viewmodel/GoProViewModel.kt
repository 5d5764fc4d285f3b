/*
 * Backs the premium purchase screen. It reads the remote-config purchase plan list to turn the
 * screen's subscription base plan types into store plan ids, prices, enabled flags and preselected
 * tiers, then hands purchases to the billing helper. Subscription, sign-in, active-subscription
 * and billing-error state are not held here; the properties expose the helpers' own flows. Every
 * lookup reads the plan list again on each call, so results follow the current remote config.
 */
package components.viewmodel

import androidx.lifecycle.ViewModel
import data.FirebaseAuthHelper
import data.FirebaseFirestoreHelper
import data.ToastHelper
import data.ads.admob.AdsManager
import data.billing.BillingHelper
import data.billing.OneTimeProductType
import data.billing.SubscriptionBasePlanType
import data.billing.UserSubsActiveClientState
import data.events.AnalyticsType
import data.events.AppEventsHelper
import data.events.ParameterObject
import data.remoteconfig.RemoteConfigHelper
import data.remoteconfig.json.identifierType
import domain.RuntimeConstants
import domain.utils.Utils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class GoProViewModel(
    val billingHelper: BillingHelper,
    val firebaseFirestoreHelper: FirebaseFirestoreHelper,
    val firebaseAuthHelper: FirebaseAuthHelper,
    val remoteConfigHelper: RemoteConfigHelper,
    val toastHelper: ToastHelper,
    val adsManager: AdsManager,
    val appEventsHelper: AppEventsHelper,
    val utils: Utils
) : ViewModel() {
    /**
     * These are the same flow objects the helpers held at construction, so the screen observes
     * state that the Firestore, auth and billing helpers update.
     */
    val isUserSubscribed: StateFlow<Boolean> = firebaseFirestoreHelper.userIsSubscribed
    /**
     * Mutable because it is the auth helper's own flow; a value written through this property is
     * seen by every other collector of that flow.
     */
    val isUserSignedIn: MutableStateFlow<Boolean> = firebaseAuthHelper.userSignedIn
    val userSubsActiveClientState: StateFlow<UserSubsActiveClientState?> =
        billingHelper.userSubsActiveClientState
    val errorFlow: SharedFlow<String?> = billingHelper.errorFlow

    /**
     * Offers are matched by comparing the remote identifier's enum name with the lowercased plan
     * type. For example, MONTHLY becomes "monthly" and matches identifierType.monthly. A purchase
     * is started with the plan_id of each offer that matches. With no match, nothing is bought and
     * no error is raised here.
     */
    fun buyBasePlan(basePlanType: SubscriptionBasePlanType, product: String) {
        remoteConfigHelper.getPurchasePlan().forEach { offer ->
            if (offer.identifier.name == basePlanType.name.lowercase()) {
                billingHelper.buyBasePlans(offer.plan_id, product, false)
            }
        }
    }

    fun buyConsumableOneTimeProduct(product: String) {
        billingHelper.buyConsumableOneTimeProduct(product)
    }

    /**
     * Returns the price of the first offer whose identifier matches the plan type, using the same
     * lowercase name match as buyBasePlan; run lets return@run leave the loop early. With no
     * matching offer the result is an empty string, so callers must handle a blank price.
     */
    fun getSubscriptionPrice(basePlanType: SubscriptionBasePlanType) = run {

        remoteConfigHelper.getPurchasePlan().forEach { offer ->
            if (offer.identifier.name == basePlanType.name.lowercase()) {
                return@run billingHelper.getPriceForSpecificBasePlanId(offer.plan_id)
            }
        }

        ""
    }

    fun getOneTimeProductPrice(oneTimeProductType: OneTimeProductType) =
        billingHelper.getOneTimeProductPrice(oneTimeProductType)

    /**
     * Picks the first offer flagged default and maps its identifier to a base plan type; for
     * example, a default offer with identifier monthly yields MONTHLY. A notDefined identifier and
     * a list with no default offer both fall back to YEARLY.
     */
    fun getDefaultSelectedOffer() = run {
        remoteConfigHelper.getPurchasePlan().forEach { offer ->
            if (offer.default) {
                return@run offer.identifier.let { subPlanTypeName ->
                    when (subPlanTypeName) {
                        identifierType.weekly -> SubscriptionBasePlanType.WEEKLY
                        identifierType.monthly -> SubscriptionBasePlanType.MONTHLY
                        identifierType.yearly -> SubscriptionBasePlanType.YEARLY
                        identifierType.notDefined -> SubscriptionBasePlanType.YEARLY
                    }
                }
            }
        }

        SubscriptionBasePlanType.YEARLY
    }

    /**
     * Runs the same search as getDefaultSelectedOffer but returns the premium tier used as the
     * screen's selection: weekly gives BRONZE, monthly gives SILVER, yearly gives GOLD. notDefined
     * and a missing default both give GOLD. Keep the two mappings in step so the selected tier
     * agrees with the selected plan.
     */
    fun getDefaultSelectedIndex() = run {
        remoteConfigHelper.getPurchasePlan().forEach { offer ->
            if (offer.default) {
                return@run offer.identifier.let { subPlanTypeName ->
                    when (subPlanTypeName) {
                        identifierType.weekly -> RuntimeConstants.premiumState.BRONZE
                        identifierType.monthly -> RuntimeConstants.premiumState.SILVER
                        identifierType.yearly -> RuntimeConstants.premiumState.GOLD
                        identifierType.notDefined -> RuntimeConstants.premiumState.GOLD
                    }
                }
            }
        }

        RuntimeConstants.premiumState.GOLD
    }

    /**
     * Uses the labeled flag instead of default to find the tier shown as best value. The first
     * labeled offer wins, and GOLD is the fallback.
     */
    fun getBesValueSelectedIndex() = run {
        remoteConfigHelper.getPurchasePlan().forEach { offer ->
            if (offer.labeled) {
                return@run offer.identifier.let { subPlanTypeName ->
                    when (subPlanTypeName) {
                        identifierType.weekly -> RuntimeConstants.premiumState.BRONZE
                        identifierType.monthly -> RuntimeConstants.premiumState.SILVER
                        identifierType.yearly -> RuntimeConstants.premiumState.GOLD
                        identifierType.notDefined -> RuntimeConstants.premiumState.GOLD
                    }
                }
            }
        }

        RuntimeConstants.premiumState.GOLD
    }

    /**
     * Returns the enabled flag of the first matching offer only; a plan type missing from the
     * remote list counts as disabled.
     */
    fun isOfferEnabled(subType: SubscriptionBasePlanType): Boolean {
        remoteConfigHelper.getPurchasePlan().forEach { offer ->
            if (offer.identifier.name == subType.name.lowercase()) {
                return offer.enabled
            }
        }

        return false
    }

    fun isLaunchBillingFlowOnTapEnabled() =
        remoteConfigHelper.getPurchaseOfferConfiguration().billing_on_tap

    fun toastMessage(message: String) {
        toastHelper.toast(message)
    }

    /**
     * Every event goes to both Firebase and AppsFlyer with oneTimeLogEvent set to false, and the
     * parameters are passed on unchanged through the vararg spread.
     */
    fun logEvent(eventName: String, vararg parameterObject: ParameterObject) {
        appEventsHelper.logEvent(
            analyticsTypeList = listOf(
                AnalyticsType.Firebase,
                AnalyticsType.AppsFlyer
            ), oneTimeLogEvent = false, eventName, *parameterObject
        )
    }
}
