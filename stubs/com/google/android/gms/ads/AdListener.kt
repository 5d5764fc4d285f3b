// Stand-in for AdMob's AdListener: the events of a native ad stand-in's load.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdClosed() {}
}
