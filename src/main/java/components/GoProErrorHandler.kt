/*
 * Stores a reported error message into shared state, replacing any previous message.
 */
package components

import androidx.compose.runtime.MutableState

class GoProErrorHandler(private val errorMessage: MutableState<String>) {
    suspend operator fun invoke(message: String) {
        errorMessage.value = message
    }
}
