package host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.oblarex.minelix.ConsentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ShellProbeTmp {
    @Test
    fun start() {
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        var activity: Activity = Robolectric.buildActivity(ConsentActivity::class.java).setup().get()
        repeat(8) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            val next: Intent? = shadowOf(activity).nextStartedActivity
            if (next?.component != null) {
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(cls, next).setup().get()
            }
        }
        println("== ${activity.javaClass.simpleName}")
        println(StartApp.screenTexts())
        repeat(4) {
            val clicked = click("Continue")
            println("clicked Continue: $clicked")
            repeat(6) { ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS) }
            println(StartApp.screenTexts())
        }
    }

    private fun click(text: String): Boolean {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>
        var done = false
        fun walk(node: SemanticsNode) {
            if (done) return
            val texts = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
            val onClick = node.config.getOrNull(SemanticsActions.OnClick)
            if (onClick != null && (texts.contains(text) || node.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true })) {
                onClick.action?.invoke(); done = true; return
            }
            node.children.forEach { walk(it) }
        }
        fun collect(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        views.filterIsInstance<View>().forEach { collect(it) }
        return done
    }
}
