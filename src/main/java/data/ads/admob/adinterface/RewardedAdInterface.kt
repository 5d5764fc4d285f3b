/*
 * Extends AdInterface with showRewardedAd and a mutable Int shared flow.
 */
package data.ads.admob.adinterface

import kotlinx.coroutines.flow.MutableSharedFlow

interface RewardedAdInterface : AdInterface {
    val rewardUserSingleFlowEmit: MutableSharedFlow<Int>
    fun showRewardedAd()
}
