/*
 * Exercises the song player and the set-as flows after a song has been generated end to end.
 * Device parts are replaced with a paced AudioTrack shadow, so playback advances with the clock,
 * and with in-memory content providers standing in for the media and contacts stores. Each test
 * starts with generateSong, which signs in, funds the user document, creates one song and returns
 * its Firestore data. Device time moves only through play, which advances the main looper and
 * ExoPlayer's playback looper in 100 ms steps. waitUntil combines those steps with short real
 * sleeps for work on other threads.
 */
package app

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.media.AudioTrack
import android.media.RingtoneManager
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import androidx.annotation.OptIn
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.common.util.UnstableApi
import com.google.firebase.functions.CloudBackend
import domain.music_player.MusicService
import host.AppHost
import host.AppTest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import java.io.ByteArrayOutputStream
import java.net.URL

/** Issue 7's play (J5) and set as (J6) on the screen of a song just generated, and play from My Works (issue 8). */
@Config(shadows = [PlayerTest.PacedAudioTrack::class], instrumentedPackages = ["androidx.media3"])
class PlayerTest : AppTest() {

    /** The device's audio output: it plays what is written to it at its sample rate by the device clock, where Robolectric's takes it all at once. */
    @Implements(AudioTrack::class)
    class PacedAudioTrack : ShadowAudioTrack() {
        /**
         * RealObject gives the shadow access to the AudioTrack it stands in for, including its
         * play state and sample rate.
         */
        @RealObject lateinit var track: AudioTrack
        /**
         * Frames played so far, kept fractional so short intervals are not lost to rounding.
         */
        private var played = 0.0
        private var last = 0L

        @Implementation
        override fun getPlaybackHeadPosition(): Int {
            val now = SystemClock.uptimeMillis()
            // Frames advance only while playing, at the sample rate: 100 ms at 44100 Hz adds 4410
            // frames.
            if (track.playState == AudioTrack.PLAYSTATE_PLAYING) played += (now - last) * track.sampleRate / 1000.0
            last = now
            // Capped at what the base shadow reports, which counts everything written, so the head
            // never passes the written data.
            played = minOf(played, super.getPlaybackHeadPosition().toDouble())
            return played.toInt()
        }

        @Implementation
        override fun play() { super.play(); last = SystemClock.uptimeMillis() }

        @Implementation
        override fun flush() { super.flush(); played = 0.0 }
    }

    /** The device's media or contacts store as far as the app uses it: rows by uri, and the bytes written to each. */
    class DeviceStore : ContentProvider() {
        /**
         * Rows are keyed by their full row uri, and that is the only key the query and update
         * methods match.
         */
        val rows = mutableMapOf<Uri, ContentValues>()
        val files = mutableMapOf<Uri, ByteArrayOutputStream>()
        override fun onCreate() = true
        /**
         * The new uri is the table uri plus id rows.size + 1, so ids run 1, 2, 3 in insert order.
         * Because delete never removes a row, the ids stay unique.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, rows.size + 1L).also { row ->
            rows[row] = ContentValues(values).apply { put("_id", rows.size + 1L) }
            // Registers an output stream for the row, so the app's writes to it are captured in
            // files under the same uri.
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(row) { ByteArrayOutputStream().also { files[row] = it } }
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) =
            rows[uri]?.let { it.putAll(values); 1 } ?: 0
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            rows[uri]?.let { row -> MatrixCursor(projection).apply { addRow(projection!!.map { row.get(it) }) } }
        override fun getType(uri: Uri) = rows[uri]?.getAsString(MediaStore.MediaColumns.MIME_TYPE)
        /**
         * Delete is a no-op, so rows persist for the assertions.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    }

    private lateinit var media: DeviceStore
    private lateinit var contacts: DeviceStore
    /**
     * Resolves the current MusicService on every access, so it follows the app that the test
     * started.
     */
    private val player get() = KoinJavaComponent.get<MusicService>(MusicService::class.java).exoPlayer

    private fun shows(text: String) = text in AppHost.screenTexts()
    private fun create() { compose.onAllNodesWithText("Create").onFirst().performClick(); AppHost.idle() }
    private fun tapIcon(description: String) { compose.onNodeWithContentDescription(description).performClick(); play(100) }
    /**
     * The first text on screen shaped like mm:ss, which is the elapsed time.
     */
    private fun elapsed() = AppHost.screenTexts().first { it.matches(Regex("\\d\\d:\\d\\d")) }
    /**
     * Null until the app sets a default for that type.
     */
    private fun defaultSound(type: Int) = RingtoneManager.getActualDefaultRingtoneUri(AppHost.context, type)

    /** The process outlives each test here: the player the test started goes with the app. */
    @After
    fun releasePlayer() {
        val service = KoinJavaComponent.get<MusicService>(MusicService::class.java)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(service)
        service.release()
    }

    @Before
    fun installStores() {
        // Registered under the MediaStore authority, so the app's resolver calls reach this store.
        media = Robolectric.buildContentProvider(DeviceStore::class.java).create(MediaStore.AUTHORITY).get()
        contacts = Robolectric.buildContentProvider(DeviceStore::class.java).create(ContactsContract.AUTHORITY).get()
    }

    /** Lets [millis] of device time pass, the player's own thread keeping up. */
    @OptIn(UnstableApi::class)
    private fun play(millis: Long) = repeat((millis / 100).toInt()) {
        // The order matters: the main looper runs 100 ms first, then the player thread's queue,
        // then the main looper again for the results the player posted back.
        AppHost.idle(100)
        shadowOf(player.playbackLooper).idle()
        AppHost.idle(0)
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Up to 50 rounds, each a 50 ms sleep plus 100 ms of device time. It returns silently on
        // timeout, and the assertion that follows reports the failure.
        repeat(50) { if (condition()) return; Thread.sleep(50); play(100) }
    }

    /** From the start: signs in, gets credits from the backend, generates a song on Tags; returns its Firestore data. */
    private fun generateSong(): Map<String, Any?> {
        startApp()
        AppHost.toTags()
        AppHost.tap(" Pop")
        create()
        AppHost.tap("Continue with Google")
        AppHost.pickAccount()
        // The repeated idles let the sign-in callbacks and document creation settle before the
        // document is read.
        repeat(4) { AppHost.idle() }
        val user = AppHost.userDocument()
        // Three rewarded-video credits let the generation go through.
        user.update("coin_state_rewarded_video", 3)
        AppHost.idle()
        // Taps Create at most twice more until "Set as" shows the song screen.
        repeat(2) { if (!shows("Set as")) { create(); AppHost.waitForText("Set as") } }
        // single fails the test unless exactly one song was stored.
        return user.collection("songs_collection").get().result.documents.single().data!!
    }

    @Test
    fun playHandsTheSongToThePlayerAndTheScreenFollowsPauseSeekAndSteps() {
        val url = generateSong()["song_url"]
        waitUntil { shows("[stop button]") }
        assertEquals(url, player.currentMediaItem?.localConfiguration?.uri.toString())
        play(2000)
        // 2000 ms of device time shows as "00:02".
        assertEquals("00:02", elapsed())

        tapIcon("stop button")
        play(2000)
        assertTrue(shows("[play button]") && !player.isPlaying)
        // While paused, further time leaves the clock at "00:02".
        assertEquals("00:02", elapsed())

        // Drives the seek bar's SetProgress action to 10 seconds.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(10f) }
        play(100)
        assertEquals("00:10", elapsed())
        // Forward and backward step by 5 s here: 10 to 15, then back to 10.
        tapIcon("move Forward")
        waitUntil { shows("[stop button]") }
        play(100)
        assertEquals("00:15", elapsed())
        tapIcon("move backward")
        waitUntil { shows("[stop button]") }
        play(100)
        assertEquals("00:10", elapsed())
    }

    @Test
    fun setAsMakesTheSongTheDefaultRingtoneNotificationAndAlarmAndAPickedContactsTone() {
        // The downloaded bytes are what every set-as target must hold.
        val bytes = URL(generateSong()["song_url"] as String).readBytes()
        shadowOf(AppHost.context as Application).grantPermissions(Manifest.permission.WRITE_CONTACTS)
        val bob = contacts.insert(ContactsContract.Contacts.CONTENT_URI, ContentValues().apply { put(ContactsContract.Contacts.DISPLAY_NAME, "Bob") })
        AppHost.tap("Set as")
        for ((label, type) in listOf("Ringtone" to RingtoneManager.TYPE_RINGTONE, "Notification" to RingtoneManager.TYPE_NOTIFICATION, "Alarm" to RingtoneManager.TYPE_ALARM)) {
            AppHost.tap(label)
            waitUntil { defaultSound(type) != null }
            // The default sound's uri must be a media row whose written bytes equal the download.
            assertArrayEquals(label, bytes, media.files[defaultSound(type)]?.toByteArray())
        }

        AppHost.tap("Contact\nRingtone")
        waitUntil { shadowOf(AppHost.activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_PICK }
        val pick = shadowOf(AppHost.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answers the contact picker with the inserted contact's uri.
        shadowOf(AppHost.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(bob))
        AppHost.idle()
        // The contact's CUSTOM_RINGTONE must name a media row holding the same bytes.
        val tone = contacts.rows[bob]?.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE)
        assertArrayEquals(bytes, media.files[Uri.parse(tone)]?.toByteArray())
    }

    @Test
    fun missingPermissionOpensThePermissionsSheetFirstAndItsGrantContinues() {
        generateSong()
        AppHost.tap("Set as")
        AppHost.tap("Contact\nRingtone")
        // The permissions sheet must appear before any media row is written.
        assertTrue(shows("Allow Contacts Permission") && media.rows.isEmpty())
        AppHost.tap("Allow")
        val asked = shadowOf(AppHost.activity).lastRequestedPermission
        shadowOf(AppHost.context as Application).grantPermissions(*asked.requestedPermissions)
        // A results array of zeros means every permission was granted, since PERMISSION_GRANTED is
        // 0.
        AppHost.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        waitUntil { shadowOf(AppHost.activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_PICK }
        assertEquals(Intent.ACTION_PICK, shadowOf(AppHost.activity).peekNextStartedActivityForResult()?.intent?.action)

        val appOps = shadowOf(AppHost.context.getSystemService(AppOpsManager::class.java))
        fun writeSettings(mode: Int) = appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), AppHost.context.packageName, mode)
        // MODE_ERRORED denies changing system settings, so the settings sheet appears first.
        writeSettings(AppOpsManager.MODE_ERRORED)
        AppHost.tap("Ringtone")
        assertTrue(shows("Allow Change System Settings Permission") && defaultSound(RingtoneManager.TYPE_RINGTONE) == null)
        AppHost.tap("Go To System Settings")
        val settings = shadowOf(AppHost.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.action)
        writeSettings(AppOpsManager.MODE_ALLOWED)
        // The result code is CANCELED, yet the flow continues, because the app checks the
        // now-allowed mode when control returns.
        shadowOf(AppHost.activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        waitUntil { defaultSound(RingtoneManager.TYPE_RINGTONE) != null }
        // The row the default ringtone points to carries the IS_RINGTONE flag.
        assertTrue(media.rows[defaultSound(RingtoneManager.TYPE_RINGTONE)]!!.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE))
    }

    @Test
    fun downloadFailureLeavesTheDefaultSoundAsItWas() {
        generateSong()
        // With no files served, the song's download fails.
        CloudBackend.AudioServer.files.clear()
        AppHost.tap("Set as")
        AppHost.tap("Ringtone")
        play(2000)
        // A failed download must leave no default sound and no media row.
        assertNull(defaultSound(RingtoneManager.TYPE_RINGTONE))
        assertTrue(media.rows.isEmpty())
    }

    @Test
    fun playFromMyWorksStartsTheSongAndASecondTapStopsIt() {
        val url = generateSong()["song_url"]
        // Backing out leaves the song screen. The 2000 ms of device time then lets the previous
        // screen settle.
        AppHost.activity.onBackPressed()
        play(2000)
        AppHost.tap("Creations")
        tapIcon("play button")
        waitUntil { shows("[stop button]") }
        play(1000)
        assertEquals(url, player.currentMediaItem?.localConfiguration?.uri.toString())
        // One second into the 30 s song shows as "00:01/00:30".
        assertTrue(AppHost.screenTexts().toString(), shows("00:01/00:30"))
        tapIcon("stop button")
        assertTrue(shows("[play button]") && !player.isPlaying)
    }
}
