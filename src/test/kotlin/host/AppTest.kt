package host

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Base of the app's tests: each test starts the app through [AppHost] as Android would. Robolectric makes a new
 * Application for every test in one JVM, so what outlives it (Koin, the Firebase app with the stand-ins' data)
 * is cleared after each test. A StandardTestDispatcher as the composition's effect context resumes composition effects on the main
 * thread, as Android does, when a flow they collect emits from another thread. State written after the last frame
 * is applied at the end, and the main looper runs what is still queued: Robolectric empties it between tests, and
 * a dispatch of Compose's UI dispatcher lost that way leaves the next test's snapshot changes unapplied, never idle.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
abstract class AppTest(effectContext: CoroutineContext = StandardTestDispatcher()) {
    @get:Rule val compose = createEmptyComposeRule(effectContext)

    fun startApp(online: Boolean = true) = AppHost.start(compose, online)

    @After
    fun stopApp() {
        AppHost.closeAll()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Snapshot.sendApplyNotifications()
        stopKoin()
        FirebaseApp.clearInstancesForTest()
    }
}
