/*
 * Walks the Go Pro purchase screens through Compose semantics and AppHost taps while Play Billing
 * stays unreachable. Product details and purchases are therefore handed straight to
 * BillingClientLifecycle's listener methods. The helpers stack in order: toStartOffer reaches the
 * offer sheet past the loader and entry ad, signInAtStart signs in from that sheet and closes it,
 * backendSetsPremium writes the backend's verdict into the user document, and storeAnswersProducts
 * feeds a catalogue. Assertions read the visible texts, the latest toast, and static fields such
 * as BillingHelper.clickedPlanId and CommonUtils.lastInvokedRewardValueForBilling, which record
 * the last click.
 */
package app

import android.view.View
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.oblarex.minelix.R
import data.FirebaseFirestoreHelper
import data.billing.BillingClientLifecycle
import data.billing.BillingHelper
import domain.utils.CommonUtils
import host.AppHost
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.coroutines.EmptyCoroutineContext

/** Go Pro's list is scrolled by semantics actions, whose coroutines a test dispatcher would hold back: effects run as launched. */
class GoProTest : AppTest(EmptyCoroutineContext) {
    /**
     * This is a getter, so each use resolves from the current container, which exists only after
     * startApp.
     */
    private val billing get() = GlobalContext.get().get<BillingClientLifecycle>()
    /**
     * The error text the app's dialog shows when a purchase attempt reaches the disconnected
     * billing service. Purchase paths are expected to end with it.
     */
    private val playAnswer = "Service connection is disconnected."
    private fun texts() = AppHost.screenTexts()

    /** The loader's Continue, then closing the entry ad: the start offer. */
    private fun toStartOffer() {
        AppHost.tap("Continue")
        // Runs at most six rounds. Each round returns as soon as the offer headline shows, and
        // otherwise dismisses the bottom ad if it is shown and idles. After six rounds it returns
        // silently, and later lookups fail instead.
        repeat(6) {
            if ("Unlock the most powerful AI\nringtone generator" in texts()) return
            AppHost.activity.findViewById<View>(R.id.bottom_ad_dismiss)?.takeIf { it.isShown }?.performClick()
            AppHost.idle()
        }
    }

    /** Whether Go Pro's list holds [text], scrolling to it. */
    private fun listed(text: String) = runCatching {
        // Scrolling throws when no scrollable node holds the text, and runCatching turns that into
        // false. The texts check then also requires the node to be visible.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
    }.isSuccess && text in texts()

    private fun tapInList(text: String) {
        assertTrue(text, listed(text))
        compose.onNode(hasText(text)).performClick()
        AppHost.idle()
    }

    /** The Google account picker answers with an account. */
    private fun pickAccount() {
        AppHost.pickAccount()
        AppHost.waitUntil { "Connecting to your account..." !in texts() }
    }

    private fun closeGoPro() {
        // The close control is found as the first clickable node whose content description is
        // exactly empty.
        compose.onAllNodes(hasClickAction() and hasContentDescriptionExactly("")).onFirst().performClick()
        AppHost.idle()
    }

    /** Signs in through the start offer's Continue, then goes on to the Tags screen. */
    private fun signInAtStart() {
        startApp()
        toStartOffer()
        tapInList("Continue")
        pickAccount()
        closeGoPro()
    }

    /** The backend's verdict on the signed-in user, as it writes it into Firestore. */
    private fun backendSetsPremium(state: String, reward: Int) {
        AppHost.userDocument().update(mapOf("subsPurchaseState" to state, "rewardValueForSubscription" to reward))
        // Blocks until userIsSubscribed turns true, so later taps land on the subscriber screens.
        AppHost.waitUntil { GlobalContext.get().get<FirebaseFirestoreHelper>().userIsSubscribed.value }
    }

    /**
     * What Play's catalogue would answer: the subscription's three base plans and the six credit packs. Play can't
     * be reached here (its connection answers BILLING_UNAVAILABLE), so the test hands the answer to the app's listener.
     */
    private fun storeAnswersProducts() {
        // ProductDetails has no public constructor. Its private one takes Play's JSON, so the
        // objects are built from JSON strings.
        val json = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
        // The three plans share the same price in micros. Only formattedPrice differs, and that is
        // what the list shows.
        val plans = listOf("weekly" to "$1.99", "monthly" to "$5.99", "yearly" to "$39.99").joinToString(",") { (id, price) ->
            """{"basePlanId":"$id","offerIdToken":"token-$id","offerTags":["$id"],"pricingPhases":[{"priceAmountMicros":1990000,"priceCurrencyCode":"USD","formattedPrice":"$price","billingPeriod":"P1W","recurrenceMode":1}]}"""
        }
        val subs = json.newInstance("""{"productId":"aigen_go_premium_v1","type":"subs","title":"Go Pro","name":"Go Pro","subscriptionOfferDetails":[$plans]}""")
        // Builds six one-time packs, credits_pack_0 to credits_pack_5, priced by index: in
        // "$$it.49" the first $ is literal, so pack 3 shows "$3.49".
        val packs = (0..5).map {
            json.newInstance("""{"productId":"credits_pack_$it","type":"inapp","title":"Pack","name":"Pack","oneTimePurchaseOfferDetails":{"priceAmountMicros":990000,"priceCurrencyCode":"USD","formattedPrice":"$$it.49"}}""")
        }
        // The listener takes a mutable list, so the subscription and the packs are copied into
        // one.
        billing.onProductDetailsResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), (listOf(subs) + packs).toMutableList())
        AppHost.idle()
    }

    private fun openProfile() {
        compose.onNode(hasContentDescription("Close sheet", substring = true)).performClick()
        AppHost.idle()
        // The profile entry is the first clickable node that has a sibling described as Credits.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription("Credits"))).onFirst().performClick()
        AppHost.idle()
    }

    @Test
    fun nonSubscriberChoosesPlanAndPlayBillingAnswers() {
        startApp()
        toStartOffer()
        assertTrue(listOf("Bronze", "Silver", "Gold").all { listed(it) })
        tapInList("Bronze")
        tapInList("Continue")
        // Continuing while signed out shows this toast and opens the account picker.
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast())
        pickAccount()
        // Billing unavailable: Play answered the connection with BILLING_UNAVAILABLE, so no plan is known to launch.
        tapInList("Continue")
        // Without a catalogue, Continue still records the default plan, weekly, as the clicked
        // plan.
        assertEquals("weekly", BillingHelper.clickedPlanId)
        assertFalse("Error" in texts())

        closeGoPro()
        // Once the catalogue arrives, Upgrade lists the three prices. Silver maps to monthly, and
        // the attempt ends with the disconnected-service dialog.
        storeAnswersProducts()
        AppHost.tap("Upgrade")
        assertTrue(listOf("$1.99", "$5.99", "$39.99").all { listed(it) })
        tapInList("Silver")
        tapInList("Continue")
        AppHost.waitUntil { "OK" in texts() }
        assertTrue(texts().toString(), playAnswer in texts())
        assertEquals("monthly", BillingHelper.clickedPlanId)
        AppHost.tap("OK")
        AppHost.tap("Create")
        // Buy on the profile leads back to the plan list, where Gold is offered.
        openProfile()
        AppHost.tap("Buy")
        assertTrue("profile", listed("Gold"))
    }

    @Test
    fun subscriberBuysCreditPack() {
        signInAtStart()
        backendSetsPremium("GOLD", 60)
        storeAnswersProducts()
        AppHost.tap("Profile")
        AppHost.tap("+ get more credits")
        // Subscribers get the credit packs and no plans.
        assertTrue(texts().toString(), listed("10 credits") && listed("800 credits"))
        assertFalse(listed("Bronze"))
        // "$3.49" is credits_pack_3 from storeAnswersProducts. The reward recorded for it is 300.
        tapInList("$3.49")
        AppHost.waitUntil { "OK" in texts() }
        assertTrue(texts().toString(), playAnswer in texts())
        assertEquals(300, CommonUtils.lastInvokedRewardValueForBilling)
    }

    @Test
    fun backendPremiumStateShowsInSubscriptionDetails() {
        signInAtStart()
        backendSetsPremium("GOLD", 60)
        AppHost.tap("Profile")
        AppHost.tap("GOLD")
        val details = texts()
        // The details show the backend's reward value of 60 and a yearly period for GOLD.
        assertTrue(details.toString(), listOf("Subscription", "60", " credits per ", "year").all { it in details })
    }

    @Test
    fun purchaseWithForgedSignatureGrantsNothing() {
        signInAtStart()
        // The second argument is the purchase signature. This one must not be accepted, so nothing
        // may reach purchases_mapper or the subscribed state.
        val purchase = Purchase("""{"orderId":"GPA.1","packageName":"com.oblarex.minelix","productId":"aigen_go_premium_v1","purchaseTime":1,"purchaseState":0,"purchaseToken":"forged-token","acknowledged":false}""", "Zm9yZ2Vk")
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), mutableListOf(purchase))
        // Real sleeps between idles give background work on other threads time to finish before
        // the negative checks.
        repeat(4) { AppHost.idle(); Thread.sleep(100) }
        assertFalse(FirebaseFirestore.getInstance().collection("purchases_mapper").document("forged-token").get().result.exists())
        assertFalse(billing.userSubsActiveClientState.value.userSubscribed)
        assertFalse("Waiting for your reward" in texts())
    }

    @Test
    fun offerDisabledByRemoteConfigIsNotOffered() {
        startApp()
        val config = FirebaseRemoteConfig.getInstance()
        // Switches off only the yearly plan by exact text replacement. If the default JSON lacks
        // that exact substring, the string is left unchanged.
        val plans = config.getString("purchase_plans_v1").replace(""""yearly", "default": true, "enabled": true""", """"yearly", "default": true, "enabled": false""")
        // setDefaultsAsync replaces all defaults, so every current value is carried over and only
        // purchase_plans_v1 is changed.
        config.setDefaultsAsync(config.all.mapValues { it.value.asString() } + ("purchase_plans_v1" to plans))
        repeat(2) { AppHost.idle() }
        toStartOffer()
        assertTrue(listed("Bronze") && listed("Silver"))
        // Gold is the plan that drops out when yearly is disabled.
        assertFalse(listed("Gold"))
    }
}
