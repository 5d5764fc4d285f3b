package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Clears the in-progress flag after a short pause
suspend fun deleteAccountProgressReset(deleteAccountInProgress: MutableState<Boolean>) {
    // If cancelled during this pause, the flag is left true.
    delay(1000)
    deleteAccountInProgress.value = false
}
