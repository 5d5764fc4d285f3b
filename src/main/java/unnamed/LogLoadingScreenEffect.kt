/*
 * Suspend effect that logs one fixed FTU event through LoaderViewModel while the entry loader
 * shows.
 */
package unnamed

import components.viewmodel.LoaderViewModel
import kotlinx.coroutines.CoroutineScope

class LogLoadingScreenEffect(
    val viewModel: LoaderViewModel
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.logFtuEvent("001_loading_scr")
    }

}
