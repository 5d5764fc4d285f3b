/*
 * Forwards each value from the music service's no-internet flow to the handler that opens the
 * no-internet sheet.
 */
package unnamed

import androidx.compose.runtime.MutableState
import components.viewmodel.AppViewModel
import kotlinx.coroutines.flow.collectLatest

internal suspend fun NoInternetCollector(
    model: AppViewModel,
    showNoInternetBottomSheet: MutableState<Boolean>,
) {
    model.musicService
        .emmitNoInternet
        .collectLatest {
            NoInternetSheetCollector(
                it,
                showNoInternetBottomSheet,
            )
        }
}
