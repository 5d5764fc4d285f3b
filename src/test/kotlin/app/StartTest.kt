/*
 * Covers the app's start: consent, the loader's Continue, the entry ad and the Go Pro offer in
 * their configured order, and landing on Tags. It also covers the no-internet dialog with its
 * Settings, Cancel and turn on buttons. Tests change remote-config values after startApp and
 * before Continue, and call Android's connectivity callbacks directly to mimic network changes.
 */
package app

import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.oblarex.minelix.ConsentActivity
import com.oblarex.minelix.MainActivity
import com.oblarex.minelix.R
import host.AppHost
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

class StartTest : AppTest() {
    /**
     * The newline is part of the title as semantics reports it, and matches are exact.
     */
    private val goProTitle = "Unlock the most powerful AI\nringtone generator"
    private val tagsTitle = "Create your sound"

    /**
     * Matches one whole screen text, not a substring.
     */
    private fun shows(text: String) = text in AppHost.screenTexts()

    /**
     * Null while the dismiss view is absent or not shown, so a hidden ad counts as no ad.
     */
    private fun entryAdDismiss(): View? =
        AppHost.activity.findViewById<View>(R.id.bottom_ad_dismiss)?.takeIf { it.isShown }

    private fun closeEntryAd() {
        // If the view never shows within waitUntil's ten seconds, the !! below fails the test.
        AppHost.waitUntil { entryAdDismiss() != null }
        entryAdDismiss()!!.performClick()
        AppHost.idle()
    }

    private fun closeGoPro() {
        AppHost.waitForText(goProTitle)
        // The first clickable node with an empty content description is taken as Go Pro's close
        // control.
        compose.onAllNodes(hasClickAction() and hasContentDescriptionExactly("")).onFirst().performClick()
        AppHost.idle()
    }

    /**
     * Robolectric's nextStartedActivity removes the intent it returns. This check must therefore
     * run before AppHost.idle, which takes that intent itself; with no intent it gives false.
     */
    private fun wifiSettingsAsked() = shadowOf(AppHost.activity).nextStartedActivity?.action == Settings.ACTION_WIFI_SETTINGS

    /** Sets the remote-config value of [key] as the server would hand it, with [edit] applied to its default JSON. */
    private fun remoteConfig(key: String, edit: (String) -> String) {
        val config = FirebaseRemoteConfig.getInstance()
        // Every current value is passed back as a default, so only [key] changes; getValue throws
        // if [key] has no value.
        val values = config.all.mapValues { it.value.asString() }.toMutableMap()
        // edit works on the raw JSON text: if the exact substring, spacing included, is absent,
        // the value stays as it was.
        values[key] = edit(values.getValue(key))
        val task = config.setDefaultsAsync(values.toMap())
        // Waits for the task to complete so the new value is in place before the caller taps
        // Continue.
        while (!task.isComplete) Thread.sleep(10)
    }

    @Test
    fun startPassesConsentAndLoaderIntoTagsWhoseFooterNavigates() {
        startApp()
        // Consent is obtained during startApp, and the launcher has already handed over to
        // MainActivity.
        assertEquals(ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(AppHost.context).consentStatus)
        assertTrue(AppHost.activity is MainActivity)
        AppHost.tap("Continue")
        closeEntryAd()
        closeGoPro()
        // By default the entry ad comes before Go Pro.
        assertTrue(AppHost.screenTexts().toString(), listOf(tagsTitle, "Create", "Creations", "Upgrade").all { shows(it) })

        AppHost.tap("Creations")
        assertTrue(AppHost.screenTexts().toString(), shows("Generated sounds will appear here.") && !shows(tagsTitle))
        AppHost.tap("Create")
        assertTrue(shows(tagsTitle))
        AppHost.tap("Upgrade")
        assertTrue(AppHost.screenTexts().toString(), shows("Continue with Google"))
    }

    @Test
    fun offlineShowsNoInternetDialogBeforeTheAppAndTheSheetInsideIt() {
        startApp(online = false)
        // Offline, the dialog appears in ConsentActivity, before MainActivity starts.
        assertTrue(AppHost.activity is ConsentActivity && shows("No internet connection!"))
        compose.onNodeWithText("Settings").performClick()
        assertTrue(wifiSettingsAsked())
        // Two seconds pass, and the dialog must stay closed after Settings.
        repeat(2) { AppHost.idle(1000) }
        assertFalse("the dialog came back", shows("No internet connection!"))

        AppHost.setOnline(true)
        AppHost.toTags()
        assertFalse(shows("turn on"))
        // Wi-Fi to mobile data: the new network comes up before the old one is reported lost.
        val connectivity = AppHost.context.getSystemService(ConnectivityManager::class.java)!!
        val callbacks = shadowOf(connectivity).networkCallbacks
        val wifi = connectivity.activeNetwork!!
        val mobile = ShadowNetwork.newInstance(2)
        // Each callback hears the new network first and then the loss of the old one, and the app
        // must stay online.
        callbacks.forEach { it.onAvailable(mobile); it.onLost(wifi) }
        AppHost.idle()
        assertFalse(shows("turn on"))
        callbacks.forEach { it.onLost(mobile) }
        // setOnline(false) removes the internet capability and reports the loss again.
        AppHost.setOnline(false)
        AppHost.idle()
        assertTrue(AppHost.screenTexts().toString(), shows("No internet connection!"))
        compose.onNodeWithText("turn on").performClick()
        assertTrue(wifiSettingsAsked())
    }

    @Test
    fun cancelOnTheNoInternetDialogClosesTheApp() {
        startApp(online = false)
        compose.onNodeWithText("Cancel").performClick()
        // Cancel finishes the activity without starting another, and idle then destroys it.
        assertTrue(AppHost.activity.isFinishing)
        assertEquals(null, shadowOf(AppHost.activity).nextStartedActivity)
        AppHost.idle()
    }

    @Test
    fun consentNotRequiredOpensTheAppWithoutTheForm() {
        // Written with commit, which writes synchronously, and before startApp, so the status is
        // in place when the app reads it.
        AppHost.context.getSharedPreferences("ump_consent_stand_in", 0).edit()
            .putString("consent_status", ConsentStatus.NOT_REQUIRED.name).commit()
        startApp()
        assertTrue(AppHost.activity is MainActivity)
        assertEquals(ConsentStatus.NOT_REQUIRED, UserMessagingPlatform.getConsentInformation(AppHost.context).consentStatus)
    }

    @Test
    fun goProBeforeAdShowsGoProThenTheEntryAd() {
        startApp()
        // Changed after startApp but before Continue, so the step after the loader reads the
        // changed offers.
        remoteConfig("purchase_offers_v1") { it.replace("\"offers_before_ad\": false", "\"offers_before_ad\": true") }
        AppHost.tap("Continue")
        // Go Pro comes first, with no entry ad yet.
        assertTrue(shows(goProTitle) && entryAdDismiss() == null)
        closeGoPro()
        closeEntryAd()
        assertTrue(shows(tagsTitle) && !shows(goProTitle))
    }

    @Test
    fun noStartOfferAndNoEntryAdGoStraightToTags() {
        startApp()
        remoteConfig("purchase_offers_v1") { it.replace("\"on_start_offer_enabled\": true", "\"on_start_offer_enabled\": false") }
        remoteConfig("ads_on_start_v1") { it.replace("\"enabled\": true", "\"enabled\": false") }
        AppHost.tap("Continue")
        assertTrue(AppHost.screenTexts().toString(), shows(tagsTitle) && !shows(goProTitle) && entryAdDismiss() == null)
    }
}
