// Stand-in for AdMob's MediaView: a plain view group that holds a NativeAd stand-in's media content.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var heldMediaContent: MediaContent? = null

    val mediaContent: MediaContent?
        get() = heldMediaContent

    fun setMediaContent(mediaContent: MediaContent?) {
        heldMediaContent = mediaContent
    }
}
