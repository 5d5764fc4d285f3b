package host

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.oblarex.minelix.ConsentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The app's host here, as Android would be: Robolectric creates the Application, this launches the launcher
 * activity (ConsentActivity), follows each Intent that an activity starts, and prints the texts on screen.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(ConsentActivity::class.java).setup().get()
        repeat(20) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            val next: Intent? = shadowOf(activity).nextStartedActivity
            if (next?.component != null) {
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(cls, next).setup().get()
            }
        }
        println("== ${activity.javaClass.simpleName}")
        screenTexts().forEach { println(it) }
    }

    companion object {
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
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += "[$it]" }
            node.children.forEach { walk(it, out) }
        }
    }
}
