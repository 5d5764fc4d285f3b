/*
 * Marks the caller as composed, then copies each reward amount from the ads manager's flow into
 * the shared unlock amount state.
 */
package unnamed

import androidx.compose.runtime.MutableState
import components.viewmodel.AppViewModel
import kotlinx.coroutines.flow.collectLatest

internal suspend fun RewardUserCollector(
    model: AppViewModel,
    isComposed: MutableState<Boolean>,
    unlockRewardedCoinsAmount: MutableState<Int>,
) {
    // Set first, because the collection below suspends this call.
    isComposed.value = true
    model.adsManager.rewardUser.collectLatest {
        RewardedCoinsCollector(
            it,
            unlockRewardedCoinsAmount,
        )
    }
}
