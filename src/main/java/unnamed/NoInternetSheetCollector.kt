package unnamed

import androidx.compose.runtime.MutableState

/**
 * Any emission opens the sheet; the emitted value is not read.
 */
internal suspend fun NoInternetSheetCollector(
    it: Boolean,
    showNoInternetBottomSheet: MutableState<Boolean>,
) { showNoInternetBottomSheet.value = true }
