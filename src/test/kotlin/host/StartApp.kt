package host

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): the host launches the app from ConsentActivity and prints what each screen shows
 * on the user's way to the Tags screen (Continue on the loader, closing the entry ad and Go Pro).
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    private fun show(step: String) {
        println("== $step: ${AppHost.activity.javaClass.simpleName}")
        AppHost.screenTexts().forEach { println("   $it") }
    }

    @Test
    fun start() {
        AppHost.start(compose)
        AppHost.waitForText("Continue")
        show("start")
        AppHost.toTags()
        show("tags")
    }
}
