package data.ads.admob.nativeviews

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.oblarex.minelix.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Fields stay null until initView runs, and every constructor calls it.
 */
class FixedBottomNativeAdView : RelativeLayout {
    private var nativeAdView: NativeAdView? = null
    private var main_view_wrapper: View? = null
    var ad_headline: TextView? = null
    var ad_icon: ImageView? = null
    var ad_body: TextView? = null
    var ad_call_to_action: Button? = null
    var mediaView: MediaView? = null
    var ad_content_wrap: View? = null
    var textWarapper: LinearLayout? = null
    var rating_bar: RatingBar? = null

    constructor(context: Context) : super(context, null) {
        // Construct programmatically
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // Construct via xml
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // inflating of the layout
        val view = View.inflate(context, R.layout.native_fixed_bottom_ad_layout, this)
        // View.inflate with a root returns that root, so view is this and lookups on either search
        // the same tree.
        textWarapper = view.findViewById(R.id.text_wrapper_ll)

        main_view_wrapper = view.findViewById(R.id.main_view_wrapper)
        // These casts throw if an id is missing or has another type, during construction and
        // outside any try.
        nativeAdView = view.findViewById<View>(R.id.native_unified_ad_wrap) as NativeAdView
        ad_headline = view.findViewById<View>(R.id.appinstall_headline) as TextView
        // Selecting the text views lets a marquee ellipsize, if the layout sets one, scroll
        // without focus.
        ad_headline!!.setSelected(true)
        ad_body = view.findViewById<View>(R.id.ad_body) as TextView
        ad_body!!.setSelected(true)
        ad_call_to_action = view.findViewById<View>(R.id.appinstall_call_to_action) as Button
        ad_call_to_action!!.setSelected(true)
        ad_icon = view.findViewById<View>(R.id.appinstall_app_icon) as ImageView
        mediaView = view.findViewById<View>(R.id.media_view) as MediaView
        ad_content_wrap = findViewById<View>(R.id.ad_content_wrap)
        rating_bar = findViewById<RatingBar>(R.id.rating_bar)
    }

    /**
     * Populates NativeAdView after a successful call to
     * com.google.android.gms.ads.AdLoader.loadAd(com.google.android.gms.ads.AdRequest).
     *
     * Calls [populatingNativeAdViewFinished] with {@code true} if nativeAd was successfully used
     * in the ad view; {@code false} otherwise.
     */
    fun populateNativeUnifiedAdView(
        nativeAdObject: NativeAd,
        populatingNativeAdViewFinished: (status: Boolean) -> Unit
    ) {
        // Any exception below skips setNativeAd and reports false through the callback.
        try {
            // We first name the value of each of the ad's assets,
            // and then register the NativeAdView with the NativeAd object. This allows the Google Mobile Ads SDK to record impressions and clicks,
            // and deal with other events such as video playback:
            nativeAdView?.headlineView = ad_headline
            nativeAdView?.callToActionView = ad_call_to_action

            //set the below asset if the view is part of the ad.
            ad_body!!.visibility = View.GONE
            // Body and rating both start hidden, so at most one of them is shown below.
            rating_bar!!.visibility = GONE

            // A star rating takes the body's place; the body is registered and shown only when
            // there is no rating and the ad has a body.
            if (nativeAdObject.starRating != null) {
                rating_bar!!.rating = nativeAdObject.starRating!!.toFloat()
                nativeAdView?.starRatingView = rating_bar
                rating_bar!!.visibility = View.VISIBLE
            } else if (nativeAdObject.body != null) {
                nativeAdView?.bodyView = ad_body
                ad_body!!.visibility = View.VISIBLE
            }

            val title = nativeAdObject.headline.toString()
            val body = nativeAdObject.body.toString()

            val titletext = FormatNativeAdTitle(title)

            // set actual value of the nativead title
            ad_headline!!.text = titletext
            if (ad_headline == null) {
                LogToConsole("ad_headline je null")
            } else {
                LogToConsole("ad_headline nije null")
            }
            LogToConsole("titletext --> $titletext")

            //set text for the nativead body
            ad_body!!.text = FormatNativeAdBody(body)

            // Some assets are guaranteed to be in every UnifiedNativeAd.
            ad_call_to_action!!.setText(nativeAdObject.callToAction)

            // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
            // Check before trying to display them.
            val icon = nativeAdObject.icon

            ad_icon!!.visibility = View.GONE
            // The media view is never shown here; the icon is the only image asset used.
            mediaView!!.visibility = View.GONE


            if (icon != null) {
                ad_icon!!.setImageDrawable(icon.drawable)
                nativeAdView?.iconView = ad_icon
                ad_icon!!.visibility = View.VISIBLE
            } else {
                // add the margin to shift the text to the right if app icon is null
                val leftMarginToTextWrapper =
                    context.resources.getDimensionPixelSize(R.dimen.native_ad_text_wrapper_left_margin)
                if (textWarapper != null) {
                    //shift the text wrapper to the right in order not to overlap the icon (empty space in icon's place)
                    with(textWarapper!!) {
                        // The cast requires the wrapper's parent to be a LinearLayout; otherwise
                        // the catch reports false.
                        val params = layoutParams as LinearLayout.LayoutParams
                        params.leftMargin = leftMarginToTextWrapper
                        layoutParams = params
                    }
                }
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating
            // your native ad view with this native ad.
            nativeAdView?.setNativeAd(nativeAdObject)
            // True is reported only after setNativeAd has run without throwing.
            populatingNativeAdViewFinished(true)
        } catch (e: Exception) {
            populatingNativeAdViewFinished(false)
        }
    }

    // indent the native ad's body text to leave room for the ad label
    private fun FormatNativeAdBody(nativeAdBody: String): SpannableString {
        // left margin for real text into unified native ad
        var mSpannableStringForMarginText =
            SpannableString(nativeAdBody)

        // define left margin for the nativeadbody text
        val LEFT_MARGIN_ES =
            context.resources.getDimensionPixelSize(R.dimen.native_ad_label_width_new_design) + context.resources.getDimensionPixelSize(
                R.dimen.native_ad_label_right_margin
            )

        // change left margin for nativeadbody text
        mSpannableStringForMarginText.setSpan(
            LeadingMarginSpan.Standard(LEFT_MARGIN_ES + 5, 0), 0, mSpannableStringForMarginText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Only the first line is indented, by label width plus label right margin plus 5 px, e.g.
        // 40 + 8 + 5 = 53 px; wrapped lines start at 0.
        return mSpannableStringForMarginText
    }

    // FormatNativeAdTitle - returns the native ad's title text unchanged
    private fun FormatNativeAdTitle(nativeadTitle: String): String {
        // Unlike the body, the title gets no span or indent.
        return nativeadTitle
    }

    // logging is disabled
    fun LogToConsole(messageForLog: String) {
    }
}
