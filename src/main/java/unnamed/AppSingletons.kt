package unnamed

import androidx.compose.runtime.Composable
import org.koin.compose.KoinContext

/**
 * KoinContext wraps the app's navigation host so its composables can resolve Koin dependencies.
 */
val app : @Composable () -> Unit = {
    KoinContext {
        AppNavHost()
    }
}
