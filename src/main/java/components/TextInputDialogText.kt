package components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class TextInputDialogText(private val initialText: String) {
    @Composable
    fun Content() {
        // Shows only the text given at construction and never updates it.
        Text(initialText)
    }
}
