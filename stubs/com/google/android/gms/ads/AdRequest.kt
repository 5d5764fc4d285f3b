// Stand-in for AdMob's AdRequest: the request that a load of the ad stand-ins takes.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
