// Stand-in for AdMob's AdValue and OnPaidEventListener: the value that an ad stand-in pays at its
// impression.
package com.google.android.gms.ads

class AdValue(val valueMicros: Long, val currencyCode: String)

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}
