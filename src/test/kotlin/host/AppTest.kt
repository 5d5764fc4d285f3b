package host

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Base of the app's tests: each test starts the app through [AppHost] as Android would. Robolectric makes a new
 * Application for every test in one JVM, so what outlives it (Koin, the Firebase app with the stand-ins' data)
 * is cleared after each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule val compose = createEmptyComposeRule()

    fun startApp(online: Boolean = true) = AppHost.start(compose, online)

    @After
    fun stopApp() {
        stopKoin()
        FirebaseApp.clearInstancesForTest()
    }
}
