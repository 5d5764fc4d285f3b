/*
 * After one second, clears the in-progress flag before running the lambda stored in the state when
 * the delay ends.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetAutomaticGenerationAfterDelay(
    tagRequestInProgress: MutableState<Boolean>,
    performAutomaticGeneration: MutableState<() -> Unit>
) {
    delay(1000)
    tagRequestInProgress.value = false
    performAutomaticGeneration.value()
}
