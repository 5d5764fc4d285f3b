/*
 * Drives the account flows end to end through AppHost: Google sign-in, sign-out, deleting the
 * account, the profile's rows and the theme choice. Most tests start with pickAccount, which opens
 * the profile from the Tags header, taps Buy and the Google button, and checks that the host
 * started an activity for result with FirebaseAuthHelper.RC_SIGN_IN. It then hands that request
 * the given result code and intent. signIn wraps it with a successful result and waits until the
 * signed-in screen appears. Assertions read the screen texts, the latest toast, FirebaseAuth's
 * current user and the user's document.
 */
package app

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.auth.FirebaseAuth
import data.FirebaseAuthHelper
import domain.usersettings.SystemThemeType
import domain.usersettings.UserSettingsHelper
import host.AppHost
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J11 to J14 and J20: Google sign-in, sign-out, account details with deleting the account, the profile's rows, the theme. */
@Config(qualifiers = "h1200dp")
class AccountTest : AppTest() {
    /**
     * The result carries only an email and a display name. The no-name test builds its own intent
     * with the email alone.
     */
    private val account = Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "ana@example.com")
        .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ana Lima")

    /**
     * Read again on every call, so each assertion sees the screen as it is at that moment.
     */
    private fun texts() = AppHost.screenTexts()

    /** Lets the app run until [text], such as a loader's, has left the screen. */
    private fun waitWhileShown(text: String) = AppHost.waitUntil { text !in texts() }

    /** The avatar in the Tags header opens the profile. */
    private fun openProfile() {
        // Matches by structure instead of text: the first clickable node that shares a parent with
        // the node described as "Credits".
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription("Credits"))).onFirst().performClick()
        // Idling lets the navigation settle before the next lookup.
        AppHost.idle()
    }

    /** From the profile of a signed-out user: Buy opens the sign-up sheet, whose Google button asks the host for an account. */
    private fun pickAccount(resultCode: Int, result: Intent?) {
        startApp()
        AppHost.toTags()
        openProfile()
        AppHost.tap("Buy")
        AppHost.tap("Continue with Google")
        // Takes the request that the Google button started. Checking its code shows the result
        // will reach the sign-in handler.
        val request = shadowOf(AppHost.activity).nextStartedActivityForResult
        assertEquals(FirebaseAuthHelper.RC_SIGN_IN, request.requestCode)
        // Delivers the result as if the account picker had returned. RESULT_CANCELED with a null
        // intent stands for a closed picker.
        shadowOf(AppHost.activity).receiveResult(request.intent, resultCode, result)
        AppHost.idle()
    }

    private fun signIn() {
        pickAccount(Activity.RESULT_OK, account)
        // signIn returns only after "Get credits" shows, so callers start from the screen reached
        // after sign-in.
        AppHost.waitForText("Get credits")
    }


    /**
     * beforeYes runs with the confirmation dialog open but before Yes is tapped, so a test can
     * change state at that point. The four idles give the chained asynchronous steps time to
     * finish before the assertions.
     */
    private fun confirmDeleteAccount(beforeYes: () -> Unit = {}) {
        openProfile()
        AppHost.tap("Account details")
        AppHost.tap("Delete account")
        AppHost.tap("Cancel and delete")
        beforeYes()
        AppHost.tap("Yes")
        repeat(4) { AppHost.idle() }
    }

    @Test
    fun signInWithGoogleGoesHomeWithFreeCreditOfferAndShowsAccount() {
        signIn()
        // Passing the text list as the message prints the whole screen when the assertion fails.
        assertTrue(texts().toString(), "1 credits (Watch Ad)" in texts() && "Create your sound" in texts())
        assertFalse("My Account" in texts())
        openProfile()
        AppHost.tap("Account details")
        assertTrue(texts().toString(), "Ana Lima" in texts() && "ana@example.com" in texts())
    }

    @Test
    fun accountWithoutNameOrPhotoShowsNoNullText() {
        pickAccount(Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "ana@example.com"))
        AppHost.waitForText("Get credits")
        openProfile()
        AppHost.tap("Account details")
        assertTrue(texts().toString(), "ana@example.com" in texts() && "null" !in texts())
    }

    @Test
    fun cancelledPickerLeavesUserSignedOut() {
        pickAccount(Activity.RESULT_CANCELED, null)
        assertEquals("Google Sign-In Failed", ShadowToast.getTextOfLatestToast())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse("Connecting to your account..." in texts())
        // No openProfile here: the failed pick leaves the app on the profile screen it started
        // from.
        AppHost.tap("Account details")
        assertTrue(texts().toString(), "Guest" in texts())
    }

    @Test
    fun logOutSignsOutAndGoesHome() {
        signIn()
        openProfile()
        AppHost.tap("Account details")
        AppHost.tap("Log out")
        waitWhileShown("Logging Out...")
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(texts().toString(), "Create your sound" in texts() && "Logging Out..." !in texts())
        openProfile()
        AppHost.tap("Account details")
        assertTrue(texts().toString(), "Guest" in texts() && "ana@example.com" !in texts())
    }

    @Test
    fun deleteAccountRemovesUserDataAndSignsOut() {
        signIn()
        // The uid is read before deleting, because the current user is null afterwards.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertTrue(AppHost.userDocument(uid).get().result.exists())
        confirmDeleteAccount()
        assertEquals("User account deleted", ShadowToast.getTextOfLatestToast())
        assertFalse(AppHost.userDocument(uid).get().result.exists())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(texts().toString(), "Create your sound" in texts())
    }

    @Test
    fun failingDeleteKeepsDataAndLeavesTheScreenUsable() {
        signIn()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Signing out just before Yes makes the deletion fail. The user document must survive, and
        // the dialog must stay without its progress text.
        confirmDeleteAccount { FirebaseAuth.getInstance().signOut() }
        assertEquals("Error deleting account", ShadowToast.getTextOfLatestToast())
        assertTrue(AppHost.userDocument(uid).get().result.exists())
        assertTrue(texts().toString(), "Delete your RingLab account?" in texts() && "Deleting account" !in texts())
    }

    @Test
    fun profileRowsStartTheirIntentsAndManageConsentShowsTheForm() {
        startApp()
        AppHost.toTags()
        openProfile()
        // Maps each row label to the URI it must open with ACTION_VIEW. The label is the assertion
        // message, so a failure names the row.
        val views = mapOf(
            "Rate RingLab" to "market://details?id=APP_PACKAGE_ID",
            "More apps" to "https://play.google.com/store/apps/dev?id=DEVELOPER_ID",
            "Privacy policy" to "https://appmaker.example/privacy-policy-for-free-apps/",
            "Terms and Conditions" to "https://appmaker.example/terms-and-conditions-ringtones/")
        views.forEach { (row, uri) ->
            compose.onNodeWithText(row).performClick()
            val started = shadowOf(AppHost.activity).nextStartedActivity
            assertEquals(row, Intent.ACTION_VIEW to uri, started.action to started.dataString)
        }
        compose.onNodeWithText("Invite your friends").performClick()
        val chooser = shadowOf(AppHost.activity).nextStartedActivity
        // The chooser wraps the SEND intent in EXTRA_INTENT. The shared text must equal the "More
        // apps" URI.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_CHOOSER to Intent.ACTION_SEND, chooser.action to share.action)
        assertEquals(views["More apps"], share.getStringExtra(Intent.EXTRA_TEXT))

        val consent = UserMessagingPlatform.getConsentInformation(AppHost.context)
        // Reset followed by an update puts consent into REQUIRED, so a form is available. Tapping
        // Manage Consent must then move it to OBTAINED.
        consent.reset()
        consent.requestConsentInfoUpdate(AppHost.activity, ConsentRequestParameters.Builder().build(), {}, {})
        assertEquals(ConsentStatus.REQUIRED, consent.consentStatus)
        AppHost.tap("Manage Consent")
        assertEquals(ConsentStatus.OBTAINED, consent.consentStatus)
    }

    @Test
    fun manageConsentWithoutAvailableFormShowsNothingAndHidesTheRow() {
        startApp()
        AppHost.toTags()
        openProfile()
        val consent = UserMessagingPlatform.getConsentInformation(AppHost.context)
        // A reset with no update leaves no form to show. After going back and reopening the
        // profile, the row must be gone.
        consent.reset()
        AppHost.tap("Manage Consent")
        assertEquals(ConsentStatus.UNKNOWN, consent.consentStatus)
        (AppHost.activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        repeat(3) { AppHost.idle() }
        openProfile()
        assertTrue(texts().toString(), "Privacy policy" in texts() && "Manage Consent" !in texts())
    }

    /** The colour that [text] is laid out in: the screens' texts take theirs from the colour scheme. */
    private fun textColor(text: String) = mutableListOf<TextLayoutResult>().also {
        // The GetTextLayoutResult action fills the list. The colour of the first layout's style is
        // the one used on screen.
        compose.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it)
    }.first().layoutInput.style.color

    @Test
    @Config(qualifiers = "+night")
    fun themeChoiceIsSavedRecreatesTheActivityAndLastsToTheNextLaunch() {
        startApp()
        AppHost.toTags()
        openProfile()
        AppHost.tap("Theme")
        assertTrue(texts().toString(), listOf("System", "Light", "Dark").all { it in texts() })
        val before = AppHost.activity
        AppHost.tap("Dark")
        // A different activity instance shows that the theme choice recreated the activity.
        assertNotSame(before, AppHost.activity)
        assertEquals(SystemThemeType.Dark, UserSettingsHelper.getUserActiveTheme(AppHost.context))
        assertEquals(darkColorScheme().onSurface, textColor("My Account"))

        // Relaunching checks that the Dark choice was saved and is applied at the next start.
        AppHost.relaunch()
        AppHost.toTags()
        openProfile()
        assertEquals(darkColorScheme().onSurface, textColor("My Account"))
        AppHost.tap("Theme")
        AppHost.tap("Light")
        assertEquals(lightColorScheme().onSurface, textColor("My Account"))
        AppHost.tap("System")
        assertEquals(darkColorScheme().onSurface, textColor("My Account"))
    }
}
