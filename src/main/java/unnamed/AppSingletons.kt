package unnamed

import androidx.compose.runtime.Composable
import org.koin.compose.KoinContext

/**
 * KoinContext wraps AppContent so its composables can resolve Koin dependencies.
 */
val app : @Composable () -> Unit = {
    KoinContext {
        AppContent()
    }
}
