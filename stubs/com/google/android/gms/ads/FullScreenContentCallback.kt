// Stand-in for AdMob's FullScreenContentCallback: what a shown interstitial or rewarded ad
// stand-in reports, in the order shown, impression, (paid value,) dismissed.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}
