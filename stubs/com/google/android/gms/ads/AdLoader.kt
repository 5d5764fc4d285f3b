// Stand-in for AdMob's AdLoader: a load succeeds with a NativeAd stand-in for the ad unit, or
// fails when no ad unit is given.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val adUnitId: String,
    private val onNativeAdLoaded: ((NativeAd) -> Unit)?,
    private val adListener: AdListener?
) {
    fun loadAd(adRequest: AdRequest) {
        AdStandIn.post {
            // Fails only on a blank ad unit id; AdMob can also fail for other reasons.
            val error = AdStandIn.loadError(adUnitId)
            if (error != null) adListener?.onAdFailedToLoad(error) else onNativeAdLoaded?.invoke(NativeAd(adUnitId))
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var onNativeAdLoaded: ((NativeAd) -> Unit)? = null
        private var adListener: AdListener? = null

        fun forNativeAd(onNativeAdLoaded: (NativeAd) -> Unit): Builder {
            this.onNativeAdLoaded = onNativeAdLoaded
            return this
        }

        fun withAdListener(adListener: AdListener): Builder {
            this.adListener = adListener
            return this
        }

        /**
         * The options are ignored here; AdMob applies them to the loaded ad.
         */
        fun withNativeAdOptions(options: NativeAdOptions): Builder = this

        fun build() = AdLoader(adUnitId, onNativeAdLoaded, adListener)
    }
}
