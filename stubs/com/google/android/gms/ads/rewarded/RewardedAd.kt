// Stand-in for AdMob's RewardedAd: a load succeeds with an ad for the ad unit; show() reports
// shown, impression, paid value, the earned reward and dismissed, once per ad.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdStandIn
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo

class RewardedAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    val responseInfo = ResponseInfo(RewardedAd::class.java.name)
    /**
     * A fixed reward; in AdMob the amount and type come from the ad unit's settings.
     */
    val rewardItem = RewardItem(1, "reward")
    private var onPaidEventListener: OnPaidEventListener? = null
    private var shown = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) {
        if (shown) return AdStandIn.alreadyShown(fullScreenContentCallback)
        shown = true
        // Grants the reward on every show, before dismissal, without the ad being watched; AdMob
        // grants it only when the user has watched enough of the ad.
        AdStandIn.showFullScreen(activity, "rewarded", 150_000L, fullScreenContentCallback, onPaidEventListener) {
            onUserEarnedRewardListener.onUserEarnedReward(rewardItem)
        }
    }

    companion object {
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            AdStandIn.post {
                val error = AdStandIn.loadError(adUnitId)
                if (error != null) loadCallback.onAdFailedToLoad(error) else loadCallback.onAdLoaded(RewardedAd(adUnitId))
            }
        }
    }
}
