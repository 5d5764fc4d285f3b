// Stand-in for AdMob's NativeAdOptions: the options of a native ad stand-in's load.
package com.google.android.gms.ads.nativead

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}
