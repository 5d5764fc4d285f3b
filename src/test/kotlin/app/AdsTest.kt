/*
 * Checks the app's ads: the entry ad and the footer's native ad, spaced interstitials when leaving
 * My Works, the rewarded video that turns a pending coin into a credit, a loaded rewarded ad
 * expiring, the cooldown after a low-value reward, and no ads for a subscriber. Full-screen
 * impressions are counted in shared preferences, and the footer ad is found through its headline
 * view. signIn goes through the footer's sign-up sheet, and watchRewardedVideo then uses the
 * free-credits sheet that opens for the new user's pending coin.
 */
package app

import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.google.firebase.auth.FirebaseAuth
import com.oblarex.minelix.R
import data.ads.admob.AdsManager
import data.ads.admob.adinterface.AdState
import host.AppHost
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** J17 (free credits for a rewarded video) and J18 (entry, footer and screen-change ads), on the AdMob stand-in. */
class AdsTest : AppTest() {
    /**
     * The headline that the footer's native ad view must show.
     */
    private val adHeadline = "Sponsored · 2247696110"

    /** Full-screen ads of a format that the AdMob stand-in has shown (its impression count). */
    private fun shown(format: String) = AppHost.context.getSharedPreferences("mobile_ads_stand_in", 0).getInt(format, 0)

    /**
     * Null when the view is missing or not visible, so tests can assert that no footer ad shows.
     */
    private fun headline() = AppHost.activity.findViewById<TextView>(R.id.appinstall_headline)?.takeIf { it.isShown }?.text

    /**
     * The credit count is the screen text just before "[Credits]". If that label is absent,
     * indexOf gives -1 and index -2 throws.
     */
    private fun credits() = AppHost.screenTexts().let { it[it.indexOf("[Credits]") - 1] }

    /**
     * Going from Creations back to Create leaves My Works, which is the screen change that may
     * show an interstitial.
     */
    private fun leaveMyWorks() {
        AppHost.tap("Creations")
        AppHost.tap("Create")
    }

    /** Signs a new user in through the footer's sign-up sheet; the backend gives them one pending coin. */
    private fun signIn(): String {
        AppHost.tap("Upgrade")
        AppHost.tap("Continue with Google")
        AppHost.pickAccount()
        AppHost.idle()
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    /** Watches the rewarded video from the free-credits sheet that opens for the new user's pending coin. */
    private fun watchRewardedVideo(uid: String) {
        AppHost.tap("1 credits (Watch Ad)")
        repeat(4) { AppHost.idle() }
        // One rewarded coin must be on the user document and shown as one credit in the header.
        assertEquals("1", AppHost.userDocument(uid).get().result.data!!["coin_state_rewarded_video"].toString())
        assertEquals("1", credits())
    }

    @Test
    fun entryAdClosesIntoTagsThenFooterAdAndSpacedInterstitialOnLeavingMyWorks() {
        startApp()
        AppHost.tap("Continue")
        AppHost.idle()
        assertEquals(adHeadline, headline())
        AppHost.activity.findViewById<View>(R.id.bottom_ad_dismiss)!!.performClick()
        AppHost.idle()
        assertTrue("Unlock the most powerful AI\nringtone generator" in AppHost.screenTexts())
        // Taps the first clickable node whose content description is exactly empty, then expects
        // the Tags screen.
        compose.onAllNodes(hasClickAction() and hasContentDescriptionExactly("")).onFirst().performClick()
        AppHost.waitForText("Create your sound")
        assertEquals(adHeadline, headline())

        leaveMyWorks()
        // The first exit shows one interstitial. The second is inside the spacing and shows none.
        // Moving the last-shown time back by a full interstitialSpacingMillis lets the third exit
        // show the second ad.
        assertEquals(1, shown("interstitial"))
        leaveMyWorks()
        assertEquals(1, shown("interstitial"))
        AdsManager.setLastTimeInterstitialIsShown(System.currentTimeMillis() - AdsManager.interstitialSpacingMillis)
        leaveMyWorks()
        assertEquals(2, shown("interstitial"))
    }

    @Test
    fun rewardedVideoMovesPendingCoinIntoCreditsAndOffersTheNextCoin() {
        startApp()
        AppHost.toTags()
        val uid = signIn()
        watchRewardedVideo(uid)
        assertEquals("1", AppHost.userDocument(uid).get().result.data!!["pending_coin_state_rewarded_video"].toString())
        assertTrue("1 credits (Watch Ad)" in AppHost.screenTexts())
    }

    @Test
    fun rewardedVideoLoadedAndLeftUnshownForAnHourExpires() {
        startApp()
        // Loads a rewarded ad directly through the AdsManager from Koin, without any screen.
        val rewarded = GlobalContext.get().get<AdsManager>().apply { loadRewardedAd() }.rewardedAd.value
        AppHost.idle()
        assertEquals(AdState.Loaded, rewarded.adState.value)
        // Advancing the main looper by one hour must move the unshown ad from Loaded to Expired.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS)
        assertEquals(AdState.Expired, rewarded.adState.value)
    }

    @Test
    fun rewardedVideoBelowTheAcceptableValueStartsTheCooldownCountdown() {
        // One rewarded video seen before: the stand-in's next one pays half, 0.075 USD, under the acceptable 0.09.
        AppHost.context.getSharedPreferences("mobile_ads_stand_in", 0).edit().putInt("rewarded", 1).commit()
        startApp()
        AppHost.toTags()
        val uid = signIn()
        watchRewardedVideo(uid)
        // A low-value reward leaves no next pending coin and shows the countdown, starting just
        // under 24 hours.
        assertEquals("0", AppHost.userDocument(uid).get().result.data!!["pending_coin_state_rewarded_video"].toString())
        assertTrue(AppHost.screenTexts().any { it.startsWith("Next free credits in: 23h 59m") })
    }

    @Test
    fun subscriberSeesNoFooterEntryOrScreenChangeAd() {
        startApp()
        AppHost.toTags()
        val uid = signIn()
        AppHost.waitForText("1 credits (Watch Ad)")
        // Setting subsPurchaseState to GOLD on the user document makes the footer ad disappear
        // while the app runs.
        AppHost.userDocument(uid).update("subsPurchaseState", "GOLD")
        AppHost.waitUntil { headline() == null }
        assertNull(headline())

        // After a relaunch, Continue leads straight to Tags without the upgrade screen, and
        // leaving My Works shows no interstitial.
        AppHost.relaunch()
        AppHost.tap("Continue")
        AppHost.idle()
        assertTrue(AppHost.screenTexts().toString(), "Create your sound" in AppHost.screenTexts())
        assertFalse("Unlock the most powerful AI\nringtone generator" in AppHost.screenTexts())
        assertNull(headline())
        leaveMyWorks()
        assertEquals(0, shown("interstitial"))
    }
}
