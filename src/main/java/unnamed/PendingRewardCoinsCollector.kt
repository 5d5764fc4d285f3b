/*
 * Passes each value of the view model's pending-reward flow to the handler that raises the
 * rewarded-video offer flag.
 */
package unnamed

import androidx.compose.runtime.MutableState
import components.viewmodel.AppViewModel
import kotlinx.coroutines.flow.collectLatest

internal suspend fun PendingRewardCoinsCollector(
    model: AppViewModel,
    showRewardedVideoOffer: MutableState<Boolean>,
) {
    model.showUserPendingRewardCoins
        .collectLatest {
            RewardedVideoOfferCollector(
                it,
                showRewardedVideoOffer,
            )
        }
}
