/*
 * Stores the received reward amount in the shared unlock state.
 */
package unnamed

import androidx.compose.runtime.MutableState

internal suspend fun RewardedCoinsCollector(
    reward: Int,
    unlockRewardedCoinsAmount: MutableState<Int>,
) { unlockRewardedCoinsAmount.value = reward }
