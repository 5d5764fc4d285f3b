/*
 * Sets the shared flag that shows the no-internet sheet to true.
 */
package unnamed

import androidx.compose.runtime.MutableState

internal suspend fun NoInternetSheetCollector(
    noInternet: Boolean,
    showNoInternetBottomSheet: MutableState<Boolean>,
) { showNoInternetBottomSheet.value = true }
