package components.newui

import androidx.compose.runtime.MutableState

/**
 * Zero dialogs or two or more dialogs both leave it unchecked.
 */
fun updateCreateSimilarChecked(
    isChecked: MutableState<Boolean>,
    numberOfActiveCreateSimilarDialog: Int,
) {
    // Checked only while exactly one create-similar dialog is active
    isChecked.value = numberOfActiveCreateSimilarDialog == 1
}
