// Stand-in for AdMob's OnUserEarnedRewardListener: called when a shown rewarded ad stand-in
// grants its reward.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
