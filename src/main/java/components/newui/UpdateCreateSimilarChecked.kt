package components.newui

import androidx.compose.runtime.MutableState

/**
 * Zero dialogs or two or more dialogs both leave it unchecked.
 */
fun createSimilarDialogLaunchedEffect(
    numberOfActiveCreateSimilarDialog: Int,
    isChecked: MutableState<Boolean>,
) {
    // Checked only while exactly one create-similar dialog is active
    isChecked.value = numberOfActiveCreateSimilarDialog == 1
}
