/*
 * Tests the Tags screen: its chips built from APIConstants with localized labels, and how
 * selection works signed out and signed in. It also tests Create's gates (connection, sign-in,
 * credits) and what Create writes to Firestore. Sign-in goes through Create's sign-up sheet,
 * credits are written to the user's document as the backend would write them, and readyToCreate
 * chains these steps.
 */
package app

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.google.firebase.auth.FirebaseAuth
import data.LocalizationHelper
import domain.APIConstants
import host.AppHost
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A tall screen composes the whole list of tag sections at once. */
@Config(qualifiers = "h1600dp")
class TagsTest : AppTest() {
    /**
     * Re-read on each access from the signed-in user, so it throws once signed out.
     */
    private val user get() = AppHost.userDocument()
    /**
     * Firestore returns whole numbers as Long, which is why bpm is compared with 140L.
     */
    private val songs get() = user.collection("songs_collection").get().result.documents.map { it.data!! }

    private fun texts() = AppHost.screenTexts()

    private fun tap(text: String) {
        // Several nodes may share a text, so the first in tree order is clicked; AppHost.tap would
        // need exactly one.
        compose.onAllNodesWithText(text).onFirst().performClick()
        AppHost.idle()
    }

    private fun create() {
        // The Button role separates this Create from the footer tab with the same text.
        compose.onNode(hasText("Create") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
        AppHost.idle()
    }

    private fun closeSheet() {
        compose.onNode(hasContentDescription("Close sheet", substring = true)).performSemanticsAction(SemanticsActions.OnClick)
        AppHost.idle()
    }

    /** Create as a signed-out user opens the sign-up sheet; the host's account picker answers its Google button. */
    private fun signInThroughCreate() {
        create()
        AppHost.tap("Continue with Google")
        AppHost.pickAccount()
        AppHost.waitForText("Get credits")
        closeSheet()
    }

    /** Signed in with [credits] rewarded-video credits, as the backend grants them, and [tags] chosen. */
    private fun readyToCreate(credits: Int, vararg tags: String) {
        startApp()
        AppHost.toTags()
        tap(" Pop")
        signInThroughCreate()
        user.update("coin_state_rewarded_video", credits)
        AppHost.idle()
        // Chips toggle, so a listed tag that is already chosen, such as " Pop", would be
        // unselected.
        tags.forEach { tap(it) }
    }

    @Test
    fun tagsScreenOffersApiChoicesAndFollowsBackendForSignedInUser() {
        startApp()
        AppHost.toTags()
        // Labels go through the app's own LocalizationHelper from Koin, so expected texts follow
        // the current locale.
        val localize = GlobalContext.get().get<LocalizationHelper>()::localize
        val offered = APIConstants.GENRES.entries.map { it.emojiCode to it.labelId } +
            APIConstants.MOODS.entries.map { it.emojiCode to it.labelId } +
            APIConstants.THEMES.entries.map { it.emojiCode to it.labelId } +
            APIConstants.TEMPO.entries.map { it.emojiCode to it.labelId }
        val shown = texts()
        // Each chip reads emoji, a space, then the label; the label's name in the message tells
        // which chip is missing.
        offered.forEach { (emoji, label) -> assertTrue(label.name, "$emoji ${localize(label)}" in shown) }
        // Length options show their label alone.
        assertTrue(APIConstants.LEGTH_FORMAT.entries.all { localize(it.labelId) in shown })

        tap("Notification")
        assertTrue("Notification!" in texts())
        tap(" Fast")
        // Signed out, choosing Fast opens the sign-up sheet, and Fast stays unselected after the
        // sheet is closed.
        assertTrue("Continue with Google" in texts())
        closeSheet()
        compose.onNodeWithText(" Fast").assertIsNotSelected()

        tap(" Acoustic")
        signInThroughCreate()
        user.update("coin_state_rewarded_video", 1)
        AppHost.idle()
        listOf("😡 Angry", "📺 Ads & Trailers", " Fast").forEach { tap(it) }
        listOf(" Acoustic", "😡 Angry", "📺 Ads & Trailers", " Fast").forEach {
            // Signed in with a credit, tags from all groups can be chosen together and each stays
            // enabled.
            compose.onNodeWithText(it).assertIsSelected().assertIsEnabled()
        }
        tap("😡 Angry")
        // A second tap unselects the tag.
        compose.onNodeWithText("😡 Angry").assertIsNotSelected()
    }

    @Test
    fun createGeneratesSongShownWithOneCreditLessAndKeptInMyWorks() {
        readyToCreate(2, "Notification", "😡 Angry", " Fast")
        // The credit count is the first text in tree order.
        assertEquals("2", texts().first())
        create()
        AppHost.waitForText("Pop Angry 1")
        val shown = texts()
        // Credits drop from 2 to 1, and the song lasts 00:10.
        assertTrue(shown.toString(), listOf("Pop Angry 1", "00:10", "1").all { it in shown } && "2" !in shown)
        val song = songs.single()
        // custom_tags holds only Pop and Angry, even though Notification and Fast were also
        // chosen.
        assertEquals(listOf("Pop Angry 1", 10.0, "Pop,Angry", 140L),
            listOf(song["song_name"], song["song_length"], song["custom_tags"], song["bpm"]))
    }

    @Test
    fun failedGenerationReturnsToTagsWithToast() {
        readyToCreate(1)
        val works = user.collection("songs_collection")
        // The collection reference is taken before signing out, since user needs a signed-in user;
        // signed out, generation fails.
        FirebaseAuth.getInstance().signOut()
        create()
        assertEquals("Failed to generate song, please try again later", ShadowToast.getTextOfLatestToast())
        // Back on Tags, the credit is unspent and Pop is still selected.
        assertTrue(texts().containsAll(listOf("Create your sound", "1")))
        compose.onNodeWithText(" Pop").assertIsSelected()
        assertTrue(works.get().result.documents.isEmpty())
    }

    @Test
    fun createGatesConnectionSignInAndCredits() {
        startApp()
        AppHost.toTags()
        tap(" Pop")
        AppHost.setOnline(false)
        AppHost.idle()
        // Going offline on Tags brings up a sheet; closing it makes Create itself show No internet
        // connection!.
        closeSheet()
        create()
        assertTrue("No internet connection!" in texts())
        closeSheet()
        AppHost.setOnline(true)
        AppHost.idle()

        signInThroughCreate()
        create()
        // Signed in without credits, Create offers a credit for watching an ad.
        assertTrue("1 credits (Watch Ad)" in texts())
        closeSheet()
        // Once the pending credit is 0, Create goes to Go Pro instead, and no song is written.
        user.update("pending_coin_state_rewarded_video", 0)
        AppHost.idle()
        create()
        AppHost.waitForText("Unlock the most powerful AI\nringtone generator")
        assertTrue("Unlock the most powerful AI\nringtone generator" in texts())
        assertTrue(songs.isEmpty())
    }
}
