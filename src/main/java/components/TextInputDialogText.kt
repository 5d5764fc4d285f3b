/*
 * Renders the body of a text-input dialog: a title, a single-line field whose text is held by the
 * caller through text and onTextChange, and Cancel and OK buttons. TextInputDialogText wraps
 * initialText as the field's placeholder, which shows only while text is empty.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class TextInputDialogText(private val initialText: String) {
    @Composable
    fun Content() {
        Text(initialText)
    }
}

/**
 * Body of TextInputDialog: the title, a field that shows initialText until the user types, and
 * Cancel / OK. OK hands over the typed text once there is some.
 */
@Composable
fun TextInputDialogContent(
    title: String,
    text: String,
    onTextChange: (String) -> Unit,
    initialText: String,
    onDismissRequest: () -> Unit,
    onConfirm: (String) -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(title, style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(
            value = text,
            onValueChange = onTextChange,
            placeholder = { TextInputDialogText(initialText).Content() },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            TextButton(onClick = onDismissRequest) { Text("Cancel") }
            // OK stays disabled while text is blank, so input made only of spaces cannot be
            // confirmed, and initialText is never passed to onConfirm.
            TextButton(onClick = { onConfirm(text) }, enabled = text.isNotBlank()) { Text("OK") }
        }
    }
}
