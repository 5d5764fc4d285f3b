/*
 * Drives the song actions end to end through the running app. Each test opens Creations, signs a
 * new user in through the footer's Upgrade sheet and sets their rewarded credits in Firestore. It
 * then generates or seeds songs and acts on them from the generated-song screen and from My Works.
 * Assertions check both what the screens show and the user's songs_collection, read back by
 * names(). The helpers have an order: openCreations comes before signIn, which taps the footer,
 * and signIn comes before seed or names, which need user.
 */
package app

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.google.firebase.firestore.DocumentReference
import host.AppHost
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J7 (create similar), J8 (rename), J9 (delete) on the generated-song screen and in My Works; J10 (My Works). */
/**
 * A phone no wider than the platform's preferred dialog width: on a wider one Robolectric's window measures a
 * wrap-content dialog at two widths by turns, and the rename dialog's text field never settles.
 */
@Config(qualifiers = "w320dp-h891dp")
class SongsTest : AppTest() {
    /**
     * Set by signIn once a user exists, so seed and names throw before that.
     */
    private lateinit var user: DocumentReference

    private fun texts() = AppHost.screenTexts()

    /**
     * Reads every song's song_name, with an absent one as an empty string, and sorts them so
     * assertions don't depend on document order. It takes the query task's result directly, so the
     * read must already have completed.
     */
    private fun names() = user.collection("songs_collection").get().result.documents.map { it.getString("song_name").orEmpty() }.sorted()

    private fun openCreations() {
        startApp()
        AppHost.toTags()
        AppHost.tap("Creations")
    }

    /** Signs a new user in from the footer's sign-up sheet, closes the free-credit offer, gives the credits. */
    private fun signIn(rewardedCredits: Int = 0) {
        AppHost.tap("Upgrade")
        AppHost.tap("Continue with Google")
        AppHost.pickAccount()
        // Get credits shows once the free-credit offer is up; its close button is matched by a
        // description that only has to contain Close sheet.
        AppHost.waitForText("Get credits")
        compose.onNode(hasContentDescription("Close sheet", substring = true)).performSemanticsAction(SemanticsActions.OnClick)
        // Read only now: userDocument defaults to the signed-in user's uid and fails before an
        // account is picked.
        user = AppHost.userDocument()
        // Credits are written as the backend would write them, and idle lets the app see the
        // change. For example, 3 pays for the first song and two similar ones.
        user.update("coin_state_rewarded_video", rewardedCredits)
        AppHost.idle()
    }

    /** A song in the user's works, as the backend writes it. */
    private fun seed(name: String, index: Int) {
        // The document id and songUID both come from index, so seed("First", 0) writes song0,
        // which the favourite test reads back.
        user.collection("songs_collection").document("song$index").set(mapOf("song_name" to name, "song_index" to index,
            "songUID" to "song$index", "song_url" to "http://127.0.0.1:9/song$index.wav", "share_link" to "http://127.0.0.1:9/share/song$index",
            "song_length" to 15.0, "custom_tags" to "Rock", "bpm" to 110, "favorite" to false))
        AppHost.idle()
    }

    /** Picks Pop on the Tags screen and creates a song; the generated-song screen shows it. */
    private fun generate() {
        // The chip's text, leading space included, as the Tags screen shows it.
        AppHost.tap(" Pop")
        // More than one clickable node can read exactly Create, among them the footer's tab, so
        // the first in tree order is tapped.
        compose.onAllNodes(hasText("Create") and hasClickAction()).onFirst().performClick()
        // Waits up to ten seconds; Create similar showing means the song was generated and its
        // screen is up.
        AppHost.waitForText("Create similar")
    }

    /** Back from the generated-song screen (to Tags), then the footer's Creations. */
    private fun toCreations() {
        (AppHost.activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        // A longer idle than the default half second lets the Tags screen come back before the
        // footer is tapped.
        AppHost.idle(1500)
        AppHost.tap("Creations")
    }

    /**
     * Opens the options of the My Works row that holds [song]: the clickable node with an empty
     * content description that has an ancestor with that text.
     */
    private fun options(song: String) {
        compose.onNode(hasClickAction() and hasContentDescriptionExactly("") and hasAnyAncestor(hasText(song))).performClick()
        AppHost.idle()
    }

    /** Opens the rename dialog, types [name] and confirms. */
    private fun rename(name: String, openDialog: () -> Unit) {
        openDialog()
        // onNode needs exactly one node with a set-text action, so any second text field on screen
        // fails the test.
        compose.onNode(hasSetTextAction()).performTextInput(name)
        AppHost.tap("OK")
    }

    private fun createSimilar() {
        // Create similar asks for confirmation first; Yes accepts, and three idles give the
        // generation time to write the song.
        AppHost.tap("Create similar")
        AppHost.tap("Yes")
        repeat(3) { AppHost.idle() }
    }

    @Test
    fun createSimilarOnGeneratedSongScreenAndFromMyWorksOptions() {
        openCreations()
        signIn(rewardedCredits = 3)
        generate()
        createSimilar()
        // With 3 credits, one pays for Pop 1 and one for the similar Pop 2, leaving one for the My
        // Works step.
        assertTrue(texts().toString(), "Pop 2" in texts())
        assertEquals(listOf("Pop 1", "Pop 2"), names())
        toCreations()
        options("Pop 1")
        createSimilar()
        // Started from My Works, the similar song opens the generated-song screen, which is
        // recognised by its Create similar button.
        assertTrue(texts().toString(), "Pop 3" in texts() && "Create similar" in texts())
        assertEquals(listOf("Pop 1", "Pop 2", "Pop 3"), names())
    }

    @Test
    fun createSimilarAfterDontShowAgainMakesOneSongPerTap() {
        openCreations()
        // Ten credits, so none of the five songs made here runs out.
        signIn(rewardedCredits = 10)
        generate()
        createSimilar()
        AppHost.tap("Create similar")
        // After Don't show again, later Create similar taps in this test have no confirmation to
        // answer.
        AppHost.tap("Don't show again")
        AppHost.tap("Yes")
        repeat(3) { AppHost.idle() }
        assertEquals(listOf("Pop 1", "Pop 2", "Pop 3"), names())
        AppHost.tap("Create similar")
        repeat(3) { AppHost.idle() }
        // Each tap adds exactly one song: Pop 4 follows Pop 3, never two at once.
        assertEquals(listOf("Pop 1", "Pop 2", "Pop 3", "Pop 4"), names())
        toCreations()
        options("Pop 1")
        AppHost.tap("Create similar")
        repeat(3) { AppHost.idle() }
        assertEquals(listOf("Pop 1", "Pop 2", "Pop 3", "Pop 4", "Pop 5"), names())
    }

    @Test
    fun renameOnGeneratedSongScreenAndFromMyWorksOptions() {
        openCreations()
        signIn(rewardedCredits = 1)
        generate()
        // The name's bounds are taken before the dialog opens, to find the edit button on the same
        // row.
        val name = compose.onNode(hasText("Pop 1")).fetchSemanticsNode().boundsInRoot
        rename("Night drive") {
            // The button has an empty description like the other icons, so it is told apart by its
            // centre lying within the name's vertical span.
            compose.onNode(hasClickAction() and hasContentDescriptionExactly("") and
                SemanticsMatcher("beside the name") { it.boundsInRoot.center.y in name.top..name.bottom }).performClick()
        }
        assertTrue(texts().toString(), "Night drive" in texts() && "Pop 1" !in texts())
        toCreations()
        assertTrue(texts().toString(), "Night drive" in texts())
        options("Night drive")
        rename("Morning run") { AppHost.tap("Rename") }
        assertTrue(texts().toString(), "Morning run" in texts() && "Night drive" !in texts())
        // Both renames wrote to the one document, so Firestore holds only Morning run.
        assertEquals(listOf("Morning run"), names())
    }

    @Test
    fun deleteOnGeneratedSongScreenAndFromMyWorksOptions() {
        openCreations()
        signIn(rewardedCredits = 1)
        // Seeded before generate, so one song remains after the generated one is deleted.
        seed("First", 0)
        generate()
        AppHost.tap("Delete")
        AppHost.tap("Yes")
        assertEquals(listOf("First"), names())
        assertTrue(texts().toString(), "Pop 2" in texts())
        toCreations()
        assertTrue(texts().toString(), "First" in texts() && "Pop 2" !in texts())
        options("First")
        AppHost.tap("Delete")
        AppHost.tap("Yes")
        assertEquals(emptyList<String>(), names())
        // The empty-state text uses a typographic apostrophe (’), so a straight one would not
        // match.
        assertTrue(texts().toString(), "You don’t have any creations yet." in texts())
    }

    @Test
    fun myWorksShowsNothingSignedOutThenTheUsersSongsNewestFirst() {
        openCreations()
        // Signed out, My Works shows its empty state.
        assertTrue(texts().toString(), "You don’t have any creations yet." in texts())
        signIn()
        seed("First", 0)
        seed("Second", 1)
        AppHost.tap("Creations")
        val texts = texts()
        // Second must be found and must come before First. If First were missing, indexOf would
        // give -1, the range 0 until -1 would be empty, and the check would fail.
        assertTrue(texts.toString(), texts.indexOf("Second") in 0 until texts.indexOf("First") && "Favorites" in texts)
    }

    @Test
    fun favouriteMovesASongIntoFavoritesTabAndUnfavouriteTakesItOut() {
        openCreations()
        signIn()
        seed("First", 0)
        seed("Second", 1)
        AppHost.tap("Creations")
        options("First")
        AppHost.tap("Add to favorites")
        AppHost.tap("Favorites")
        // The Favorites tab lists only the song just marked.
        assertTrue(texts().toString(), "First" in texts() && "Second" !in texts())
        options("First")
        AppHost.tap("Remove from favorites")
        assertTrue(texts().toString(), "No favorites yet" in texts() && "First" !in texts())
        // The flag must be written back as false: a missing field reads null and fails the
        // comparison.
        assertEquals(false, user.collection("songs_collection").document("song0").get().result.get("favorite"))
    }

    @Test
    fun similarSongWithoutRewardedCreditAsksNonSubscriberToSubscribe() {
        openCreations()
        // One credit: generate spends it, so the similar song finds none.
        signIn(rewardedCredits = 1)
        generate()
        createSimilar()
        assertEquals("Please subscribe to generate your sound", ShadowToast.getTextOfLatestToast())
        assertTrue(texts().toString(), "Unlock the most powerful AI\nringtone generator" in texts())
        // The refused similar song writes nothing, so only Pop 1 is stored.
        assertEquals(listOf("Pop 1"), names())
    }
}
