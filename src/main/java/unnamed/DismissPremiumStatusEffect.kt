/*
 * Waits one second, then dismisses the premium status screen through AppViewModel; it can only be
 * called from a coroutine.
 */
package unnamed

import components.viewmodel.AppViewModel
import kotlinx.coroutines.delay

internal class DismissPremiumStatusEffect(
    private val appViewModel: AppViewModel
) {

    suspend fun run() {
        delay(1000)
        appViewModel.dismissStatusPremiumScreen()
    }
}
