// Stand-in for AdMob's MediaContent: the shape of a NativeAd stand-in's media.
package com.google.android.gms.ads.nativead

class MediaContent(val aspectRatio: Float)
