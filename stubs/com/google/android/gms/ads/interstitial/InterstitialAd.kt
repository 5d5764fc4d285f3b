// Stand-in for AdMob's InterstitialAd: a load succeeds with an ad for the ad unit; show() reports
// shown, impression, paid value and dismissed, once per ad.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdStandIn
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

class InterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    val responseInfo = ResponseInfo(InterstitialAd::class.java.name)
    private var onPaidEventListener: OnPaidEventListener? = null
    private var shown = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    fun show(activity: Activity) {
        if (shown) return AdStandIn.alreadyShown(fullScreenContentCallback)
        shown = true
        // Nothing appears on screen, and all callbacks, dismissal included, arrive together in one
        // posted block; AdMob reports dismissal only when the user closes the ad.
        AdStandIn.showFullScreen(activity, "interstitial", 100_000L, fullScreenContentCallback, onPaidEventListener)
    }

    companion object {
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            AdStandIn.post {
                val error = AdStandIn.loadError(adUnitId)
                if (error != null) loadCallback.onAdFailedToLoad(error) else loadCallback.onAdLoaded(InterstitialAd(adUnitId))
            }
        }
    }
}
