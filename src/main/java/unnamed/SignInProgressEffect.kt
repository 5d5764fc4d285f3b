package unnamed

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/**
 * Effect body for the sign-in flag; it never suspends or uses the scope.
 */
class SignInProgressEffect(
    val processingSignIn: State<Boolean>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only reads the current value; the result is not used
        processingSignIn.value
    }
}
