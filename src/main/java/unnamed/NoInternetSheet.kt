/*
 * Fills a column with the no-internet sheet content; its action opens the device's online settings
 * and then closes the sheet.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import components.newui.NoInternetBottomSheetContent
import components.viewmodel.AppViewModel

@Composable
fun ColumnScope.NoInternetSheet(
    model: AppViewModel,
    showNoInternetBottomSheet: MutableState<Boolean>,
) {
    NoInternetBottomSheetContent {
        model.connectionHelper.sendUserToOnlineSettings()
        // Clearing the shared flag hides the sheet.
        showNoInternetBottomSheet.value = false
    }
}
