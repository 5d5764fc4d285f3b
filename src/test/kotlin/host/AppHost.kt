package host

import android.app.Activity
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.oblarex.minelix.ConsentActivity
import com.oblarex.minelix.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowTrace
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

/**
 * The host's part of running the app, as Android does it: the device's network, the content providers that the
 * manifest declares (Robolectric leaves them to the caller), the launcher activity, each Intent that an activity
 * starts followed into the next activity, and finished activities destroyed. A user's taps go through [compose].
 */
object AppHost {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The compose test rule that runs; its clock drives the composition. */
    lateinit var compose: ComposeTestRule
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    val activity: Activity get() = controllers.last().get()

    /** Firebase's event transport has no backend here (nothing may reach Google's servers) and warns at each event. */
    private val transportLog = Logger.getLogger("com.google.android.datatransport").apply { level = Level.SEVERE }

    fun setOnline(online: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork!!
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(network, caps)
        shadowOf(cm).networkCallbacks.forEach { if (online) it.onAvailable(network) else it.onLost(network) }
    }

    private fun installProviders() {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.sortedByDescending { it.initOrder }?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
    }

    /** Starts the app from its launcher and lets it run until no activity starts another. */
    fun start(compose: ComposeTestRule, online: Boolean = true): Activity {
        this.compose = compose
        controllers.clear()
        ShadowTrace.setEnabled(false)
        setOnline(online)
        installProviders()
        controllers += Robolectric.buildActivity(ConsentActivity::class.java).setup()
        repeat(8) { idle() }
        return activity
    }

    /** Closes the open activities, as leaving the app does. */
    fun closeAll() {
        controllers.reversed().forEach { it.get().finish(); it.pause().stop().destroy() }
        controllers.clear()
    }

    /** The user's next launch while the process lives: the open activities close, the launcher starts again. */
    fun relaunch() {
        closeAll()
        controllers += Robolectric.buildActivity(ConsentActivity::class.java).setup()
        repeat(8) { idle() }
    }

    /** Lets [millis] pass, opens the activity that the top one started, destroys finished ones. */
    fun idle(millis: Long = 500) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
        compose.mainClock.advanceTimeBy(millis)
        compose.waitForIdle()
        val next: Intent? = shadowOf(activity).nextStartedActivity
        next?.component?.let {
            val cls = Class.forName(it.className).asSubclass(Activity::class.java)
            controllers += Robolectric.buildActivity(cls, next).setup()
        }
        controllers.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); controllers -= it }
    }

    /** The Google account picker that the top activity started answers with the account of [email]. */
    fun pickAccount(email: String = "ann@example.com") {
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email))
    }

    /** The user's document, as the backend keeps it in Firestore; by default the signed-in user's. */
    fun userDocument(uid: String = FirebaseAuth.getInstance().currentUser!!.uid) =
        FirebaseFirestore.getInstance().collection("sound_raw_users").document(uid)

    fun waitForText(text: String, timeoutMillis: Long = 10_000) = waitUntil(timeoutMillis) { text in screenTexts() }

    /** Lets time pass, on the device's clock and the real one (for the app's background threads), until [done]. */
    fun waitUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < end) { idle(100); Thread.sleep(10) }
    }

    fun tap(text: String) {
        waitForText(text)
        compose.onNodeWithText(text).performClick()
        idle()
    }

    /** The user's way from the loader to the Tags screen: Continue, then closing the entry ad and Go Pro. */
    fun toTags() {
        tap("Continue")
        repeat(6) {
            if ("Create your sound" in screenTexts()) return
            activity.findViewById<View>(R.id.bottom_ad_dismiss)?.takeIf { it.isShown }?.performClick()
            if ("Unlock the most powerful AI\nringtone generator" in screenTexts())
                compose.onAllNodes(hasClickAction() and hasContentDescriptionExactly("")).onFirst().performClick()
            idle()
        }
    }

    /** The texts and content descriptions of every composed window, in tree order. */
    fun screenTexts(): List<String> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>
        val out = mutableListOf<String>()
        views.filterIsInstance<View>().forEach { collect(it, out) }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun walk(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { if (it.isNotEmpty()) out += "[$it]" }
        node.children.forEach { walk(it, out) }
    }
}
