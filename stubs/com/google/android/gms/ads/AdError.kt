// Stand-in for AdMob's AdError and LoadAdError: why an ad stand-in failed to load or to show.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message) {
    companion object {
        const val ERROR_CODE_INVALID_REQUEST = 1
    }
}
