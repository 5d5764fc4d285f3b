/*
 * A full-screen native ad layout that inflates its template at construction, looks up its child
 * views, and sets which labels and dismiss button are visible. populateNativeUnifiedAdView binds a
 * NativeAd's headline, body, call to action, icon and media to the NativeAdView, reports success
 * or failure through a callback, and stores the callback that the dismiss button invokes. After
 * binding, a posted task reads the media aspect ratio and resizes the image wrapper to the screen
 * width, with its height capped by a dimension resource. The close callback is assigned only
 * during population, so dismissing before that does nothing.
 */
package data.ads.admob.nativeviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblarex.minelix.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class FullScreenNativeAdView : RelativeLayout {

    private var main_view_wrapper: View? = null
    private var nativeAdView: NativeAdView? = null
    var ad_headline: TextView? = null
    var ad_body: TextView? = null
    var ad_call_to_action: Button? = null
    var ad_icon: ImageView? = null
    var mediaView: MediaView? = null
    var ad_content_wrap: View? = null
    var ad_imageWarpper: ConstraintLayout? = null
    /**
     * These cached params are edited in place and then reassigned to the wrapper so the new size
     * takes effect.
     */
    var getAd_imageWarpperLayoutParams: ConstraintLayout.LayoutParams? = null

    var ad_label: View? = null
    var ver_1_x_dismiss: ImageView? = null
    var ver_1_ad_label: View? = null

    /**
     * Reading this before populateNativeUnifiedAdView assigns it throws, and CloseInterstititial
     * swallows that exception.
     */
    lateinit var adClosedCallback: (() -> Unit)

    constructor(context: Context) : super(context, null) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        val view = inflate(context, R.layout.native_fullscreen_interstitial, this)
        main_view_wrapper = view.findViewById(R.id.main_view_wrapper)
        nativeAdView = view.findViewById<View>(R.id.native_unified_ad_wrap) as NativeAdView
        ad_headline = view.findViewById<View>(R.id.appinstall_headline) as TextView
        ad_headline!!.isSelected = true
        ad_body = view.findViewById<View>(R.id.ad_body) as TextView
        ad_body!!.isSelected = true
        ad_call_to_action = view.findViewById(R.id.cta_button)
        ad_call_to_action!!.isSelected = true
        ad_icon = view.findViewById<View>(R.id.appinstall_app_icon) as ImageView
        mediaView = view.findViewById<View>(R.id.media_view) as MediaView
        ad_content_wrap = findViewById(R.id.ad_content_wrap)
        ad_imageWarpper = findViewById(R.id.adImageWrapper)
        // The cast requires the wrapper's parent to be a ConstraintLayout, and the !! throws if
        // the layout has no adImageWrapper.
        getAd_imageWarpperLayoutParams =
            findViewById<ConstraintLayout>(R.id.adImageWrapper)!!.layoutParams as ConstraintLayout.LayoutParams
        ad_label = findViewById(R.id.ad_label)
        ver_1_x_dismiss = findViewById(R.id.bottom_ad_dismiss)
        ver_1_x_dismiss?.setOnClickListener { CloseInterstititial() }
        ver_1_ad_label = findViewById(R.id.ver_1_ad_label)

        // The net effect is that ad_label stays invisible while the dismiss button and
        // ver_1_ad_label become visible.
        setupNativeDesign()
    }

    fun populateNativeUnifiedAdView(
        nativeAdObject: NativeAd,
        populatingNativeAdViewFinished: (isSuccess: Boolean) -> Unit,
        deleteAdCallback: () -> Unit
    ) {
        try {
            this.adClosedCallback = deleteAdCallback
            nativeAdView?.headlineView = ad_headline
            nativeAdView?.bodyView = ad_body
            nativeAdView?.callToActionView = ad_call_to_action
            nativeAdView?.mediaView = mediaView

            val headline = "${nativeAdObject.headline}"
            // A string template turns a null body into the text "null", which the check below
            // replaces with an empty string.
            val body = "${nativeAdObject.body}"

            ad_headline!!.text = headline

            if ("null" == body) {
                ad_body!!.text = ""
            } else {
                ad_body!!.text = body
            }

            mediaView!!.setMediaContent(nativeAdObject.mediaContent)

            ad_call_to_action!!.text = nativeAdObject.callToAction
            // Icon Assets
            val icon: NativeAd.Image? = nativeAdObject.icon
            // The icon is hidden first and registered as iconView only when the ad supplies one.
            ad_icon!!.visibility = GONE
            if (icon != null) {
                ad_icon!!.setImageDrawable(icon.drawable)
                ad_icon!!.visibility = VISIBLE
                nativeAdView?.iconView = ad_icon
            }

            // This is called after all asset views are assigned to the NativeAdView, so each of
            // them is registered with the ad.
            nativeAdView?.setNativeAd(nativeAdObject)

            // Signal to the caller that the native ad view has been populated well.
            populatingNativeAdViewFinished(true)

            // Resize the image wrapper once the media content is laid out
            nativeAdView?.post {
                // Posting delays the resize until after this call returns, once mediaView holds
                // the new media content.
                setupMediaViewAspectRatio()
            }

        } catch (e: Exception) {
            // Any exception here, such as a missing view hit by a !!, is reported to the caller as
            // failure.
            populatingNativeAdViewFinished(false)
        }
    }

    fun CloseInterstititial() {
        try {
            adClosedCallback()
        } catch (e: Exception) {
        }
    }

    private fun setupNativeDesign() {
        ad_label!!.visibility = INVISIBLE
        ver_1_x_dismiss!!.visibility = INVISIBLE
        ver_1_ad_label!!.visibility = INVISIBLE
        SetupNativeWithXDismissStyle()
    }

    private fun SetupNativeWithXDismissStyle() {
        ver_1_x_dismiss!!.visibility = VISIBLE
        ver_1_ad_label!!.visibility = VISIBLE
    }

    private fun SetNewWidthHeightForAdImageWrapper(adAspectRatio:Float) {
        val displayMetrics = context.resources.displayMetrics
        val maxMediaViewWidth = displayMetrics.widthPixels
        val maxMediaViewHeightFromRes = context.resources.getDimensionPixelSize(R.dimen.full_screen_native_ad_media_view_max_height)

        // Height from the ad's aspect ratio, capped by the max height resource
        val calculatedMediaImageWarpperHeight = (maxMediaViewWidth / adAspectRatio).toInt()
        // The height is the screen width divided by the ratio, capped at the resource value. For
        // example, a width of 1080 and a ratio of 1.78 give 606, which is kept if the cap is 700.
        // A ratio of 0.5 gives 2160, which the cap reduces to 700.
        val mediaImageViewHeight = if (calculatedMediaImageWarpperHeight <= maxMediaViewHeightFromRes) calculatedMediaImageWarpperHeight else maxMediaViewHeightFromRes


        // Set the calculated width and height for the ad content
        getAd_imageWarpperLayoutParams!!.height = mediaImageViewHeight
        // The width is always the full display width, whatever the ad's ratio.
        getAd_imageWarpperLayoutParams!!.width = maxMediaViewWidth // Set width to occupy the full available space
        ad_imageWarpper!!.layoutParams = getAd_imageWarpperLayoutParams
    }


    private fun setupMediaViewAspectRatio() {
        try {
            // If mediaContent is null, the !! throws and the catch leaves the wrapper at its
            // layout size.
            val mediaContent = mediaView!!.mediaContent!!
            val mediaAspectRatio = mediaContent.aspectRatio
            // Ratios of zero or below are skipped, so no division by zero reaches the height
            // calculation.
            if(mediaAspectRatio > 0f){
                SetNewWidthHeightForAdImageWrapper(mediaAspectRatio);
            }
        }catch (ex:Exception){}
    }
}
