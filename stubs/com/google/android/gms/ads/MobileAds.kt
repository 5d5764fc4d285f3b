// Stand-in for the Google Mobile Ads SDK (AdMob) entry point, an ad service that can't be had here.
// The ads of this folder load at once on the main thread and pay a value, in micros of USD, that
// halves with each impression of the same format that this install has seen. There is nothing to
// initialize.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    fun initialize(context: Context) {}
}

internal object AdStandIn {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    fun loadError(adUnitId: String): LoadAdError? =
        if (adUnitId.isBlank()) LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Missing ad unit id") else null

    fun paidValue(context: Context, format: String, firstImpressionMicros: Long): AdValue {
        val preferences = context.applicationContext.getSharedPreferences("mobile_ads_stand_in", Context.MODE_PRIVATE)
        val impressions = preferences.getInt(format, 0)
        preferences.edit().putInt(format, impressions + 1).apply()
        return AdValue(firstImpressionMicros shr impressions.coerceAtMost(62), "USD")
    }

    fun showFullScreen(
        context: Context,
        format: String,
        firstImpressionMicros: Long,
        callback: FullScreenContentCallback?,
        onPaidEventListener: OnPaidEventListener?,
        grantReward: () -> Unit = {}
    ) {
        post {
            callback?.onAdShowedFullScreenContent()
            callback?.onAdImpression()
            onPaidEventListener?.onPaidEvent(paidValue(context, format, firstImpressionMicros))
            grantReward()
            callback?.onAdDismissedFullScreenContent()
        }
    }

    fun alreadyShown(callback: FullScreenContentCallback?) {
        post { callback?.onAdFailedToShowFullScreenContent(AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown")) }
    }

    private const val ERROR_CODE_AD_REUSED = 1
}
