/*
 * Sets the flag that shows the rewarded-video offer to true.
 */
package unnamed

import androidx.compose.runtime.MutableState

internal suspend fun RewardedVideoOfferCollector(
    show: Boolean,
    showRewardedVideoOffer: MutableState<Boolean>,
) { showRewardedVideoOffer.value = true }
