// Stand-in for AdMob's NativeAd: an ad whose headline, body and call to action are made from its
// ad unit; it pays its value once, when a NativeAdView holding it is attached to a window.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import com.google.android.gms.ads.AdStandIn
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

class NativeAd internal constructor(val adUnitId: String) {
    val headline: String? = "Sponsored · ${adUnitId.substringAfterLast('/')}"
    val body: String? = "A native ad of the ad unit $adUnitId"
    val callToAction: String? = "Learn more"
    val starRating: Double? = null
    val icon: Image? = null
    val mediaContent: MediaContent? = MediaContent(16f / 9f)
    val responseInfo: ResponseInfo? = ResponseInfo(NativeAd::class.java.name)
    private var onPaidEventListener: OnPaidEventListener? = null
    private var impressionRecorded = false
    private var destroyed = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    fun destroy() {
        destroyed = true
        onPaidEventListener = null
    }

    internal fun recordImpression(context: Context) {
        if (impressionRecorded || destroyed) return
        impressionRecorded = true
        val listener = onPaidEventListener ?: return
        val adValue = AdStandIn.paidValue(context, "native", 20_000L)
        AdStandIn.post { listener.onPaidEvent(adValue) }
    }

    class Image(val drawable: Drawable?)
}
