/*
 * Suspend effect that logs one fixed FTU event through LoaderViewModel when GoPro on start
 * appears.
 */
package unnamed

import components.viewmodel.LoaderViewModel
import kotlinx.coroutines.CoroutineScope

class LogGoProOnStartEffect(
    val viewModel: LoaderViewModel
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.logFtuEvent("003_go_premium")
    }
}
