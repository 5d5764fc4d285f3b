/*
 * Loads one AdMob native ad for either the footer or the full-screen slot, builds a themed Android
 * view for it, and hands that view to a Compose wrapper that renders it. A load first clears the
 * wrapper's view and any pending expiry timer. A successful load fills the view, marks the state
 * Loaded and starts a one-hour expiry timer. When that timer fires, or when the ad reports being
 * closed, the ad is torn down. A full-screen ad then asks its host to close, while a footer ad
 * loads again with the last placement. Paid events report revenue to analytics and the revenue
 * helper.
 */
package data.ads.admob.AdObjects

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.oblarex.minelix.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import data.FirebaseFirestoreHelper
import data.ToastHelper
import data.ads.admob.AdsManager
import data.ads.admob.AdsRevenueHelper
import data.ads.admob.adinterface.AdPlacement
import data.ads.admob.adinterface.AdState
import data.ads.admob.adinterface.NativeAdViewComposable
import data.ads.admob.nativeviews.FixedBottomNativeAdView
import data.ads.admob.nativeviews.FullScreenNativeAdView
import data.events.AnalyticsType
import data.events.AppEventsHelper
import data.events.ParameterObject
import data.events.UserPropertyType
import data.remoteconfig.RemoteConfigHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Which native ad type this object serves (FOOTER or otherwise) decides the ad unit, the view
 * class and what happens after close or expiry; currentActivity is both the AdLoader context and
 * the base of the themed view context.
 */
class AdMobNativeAd(
    var currentActivity: Activity,
    val nativeType: AdsManager.NativeType
) : AbstractNativeAd(), KoinComponent {

    private val appEventsHelper: AppEventsHelper by inject()
    private val adsRevenueHelper: AdsRevenueHelper by inject()
    private val remoteConfigHelper: RemoteConfigHelper by inject()

    /**
     * Remembered so that a footer reload after close or expiry asks for the same placement as the
     * last explicit load.
     */
    private var lastAdPlacement = AdPlacement.start
    private var nativeAdObject: NativeAd? = null
    /**
     * Runs on the main looper, so the expiry runnable touches _adState and the views on the UI
     * thread.
     */
    private val exparationHadler = Handler(Looper.getMainLooper())
    private fun removeExparationRunnable() {
        exparationHadler.removeCallbacks(exparationRunnable)
    }

    private fun resetExparationRunnable() {
        removeExparationRunnable()
        // The delay is 1 × 60 × 60 × 1000 = 3,600,000 ms, one hour after the ad became Loaded;
        // removing first keeps at most one timer pending from this object.
        exparationHadler.postDelayed(exparationRunnable, 1 * 60 * 60 * 1000L)
    }

    private val exparationRunnable = Runnable {
        // Marks the ad Expired before the reload path runs, and that path sets the state to
        // NotLoaded right away.
        _adState.value = AdState.Expired
        reloadAdOnAdClosedOrExpired()
    }


    override fun getAdUnit(): String {
        // The ad unit is looked up on each call, not cached, so revenue and impression events use
        // whatever the config returns at event time.
        return if (nativeType == AdsManager.NativeType.FOOTER) {
            remoteConfigHelper.adsOnBottomScreenConfiguration.ad_unit_id
        } else {
            remoteConfigHelper.adsOnStartConfiguration.ad_unit_id.native
        }
    }

    override fun loadAdImplementation(adPlacement: AdPlacement) {
        lastAdPlacement = adPlacement
        _adState.value = AdState.Loading
        // Cancels a timer from a previous ad, and the next line clears the wrapper's view, so
        // stale content is not shown while loading.
        exparationHadler.removeCallbacks(exparationRunnable)
        (nativeAdViewImplementation as ComposableForPresenting).updateNativeView(null)

        val adLoader: AdLoader = AdLoader.Builder(currentActivity, getAdUnit())
            .forNativeAd { nativeAd ->
                nativeAdObject = nativeAd

                // Fires for each paid event the SDK reports on this ad; adPlacement is captured
                // from this load call.
                nativeAd.setOnPaidEventListener { adValue ->
                    appEventsHelper.logAdRevForAppsFlyer(
                        nativeAdObject?.responseInfo?.mediationAdapterClassName.toString(),
                        adValue.valueMicros,
                        ParameterObject("ad_type", "native"),
                        ParameterObject("ad_unit", getAdUnit())
                    )

                    // Both revenue helpers receive the raw micros value; only the Firebase event
                    // below converts it.
                    adsRevenueHelper.setTotalRevenueForUser(adValue.valueMicros)
                    adsRevenueHelper.setAdsRevenue(adValue.valueMicros)
                    appEventsHelper.setFirebaseUserProperty(UserPropertyType.Engage_ad_viewer, 1f)

                    appEventsHelper.logEvent(
                        listOf(AnalyticsType.Firebase),
                        false,
                        "ads_impression",
                        ParameterObject("ad_format", "native"),
                        ParameterObject("ad_unit_id", getAdUnit()),
                        ParameterObject("placement", adPlacement.toString()),
                        ParameterObject("value", adValue.valueMicros / 1000000.0),
                        ParameterObject("currency", "USD")
                    )
                }

                // The view is handed to the wrapper and the timer started only once population
                // reports success; a failed population discards the ad through destroyAd().
                populateNativeAdView(nativeAd) { populatingFinishSuccess ->
                    if (populatingFinishSuccess) {
                        if (nativeType == AdsManager.NativeType.FOOTER) {
                            (nativeAdViewImplementation as ComposableForPresenting).updateNativeView(
                                fixedBottomNativeAdView
                            )
                        } else {
                            (nativeAdViewImplementation as ComposableForPresenting).updateNativeView(
                                fullscreenNativeAdView
                            )
                        }

                        _adState.value = AdState.Loaded
                        resetExparationRunnable()
                    } else {
                        destroyAd()
                    }
                }
            }
            .withAdListener(object : AdListener() {

                // A failed request is not retried here; the ad is only destroyed.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    destroyAd()
                }

                // Closing an ad follows the same path as expiry.
                override fun onAdClosed() {
                    super.onAdClosed()

                    reloadAdOnAdClosedOrExpired()
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Releases the SDK ad object, sets the state to NotLoaded and cancels the expiry timer; it
     * does not clear the wrapper's view.
     */
    override fun destroyAdImplementation() {
        nativeAdObject?.destroy()
        nativeAdObject = null

        _adState.value = AdState.NotLoaded
        removeExparationRunnable()
    }

    private fun reloadAdOnAdClosedOrExpired() {
        destroyAdImplementation()

        // The full-screen ad is never reloaded here: the host's close callback is invoked if
        // RenderView has stored one, otherwise nothing happens.
        if (nativeType == AdsManager.NativeType.FULLSCREEN) {
            (getNativeAdViewImplementation() as ComposableForPresenting).selfClosingInvoker?.invoke()
        } else {
            // если пользователь есть в подписке и позже ему придет сюда обьект просто иего убиваем и сложив крестики перестаем показывать удаленную рекламу
            if (firestoreHelper.userIsSubscribed.value) return

            // Starts a fresh request with the remembered placement, which again clears the view
            // and sets the state to Loading.
            loadAdImplementation(lastAdPlacement)
        }
    }


    private var fixedBottomNativeAdView: FixedBottomNativeAdView? = null
    private var fullscreenNativeAdView: FullScreenNativeAdView? = null

    private fun populateNativeAdView(
        nativeAd: NativeAd,
        populatingNativeAdViewFinished: (Boolean) -> Unit
    ) {
        // A new view is built for every load and replaces the previous reference; the theme
        // wrapper applies the native-ad style to it.
        if (nativeType == AdsManager.NativeType.FOOTER) {
            fixedBottomNativeAdView =
                FixedBottomNativeAdView(
                    ContextThemeWrapper(
                        currentActivity,
                        R.style.Theme_AiGenerator_NativeAd
                    )
                )

            fixedBottomNativeAdView?.populateNativeUnifiedAdView(
                nativeAd,
                populatingNativeAdViewFinished
            )
        } else {

            fullscreenNativeAdView = FullScreenNativeAdView(
                ContextThemeWrapper(
                    currentActivity,
                    R.style.Theme_AiGenerator_NativeAd
                )
            )

            // Only the full-screen view gets a delete callback, and it closes the host the same
            // way as expiry does.
            fullscreenNativeAdView?.populateNativeUnifiedAdView(
                nativeAd,
                populatingNativeAdViewFinished,
                deleteAdCallback = {
                    (getNativeAdViewImplementation() as ComposableForPresenting).selfClosingInvoker?.invoke()
                }
            )
        }
    }


    private val firestoreHelper: FirebaseFirestoreHelper by inject()
    private val toastHelper: ToastHelper by inject()


    /**
     * Bridges the imperatively built ad view into Compose; nativeAdView is set by the loader and
     * selfClosingInvoker is set by the host when it renders.
     */
    class ComposableForPresenting : NativeAdViewComposable {
        var nativeAdView: View? = null
        var selfClosingInvoker: (() -> Unit)? = null

        @Composable
        override fun RenderView(selfClosingInvoker: () -> Unit) {
            this.selfClosingInvoker = selfClosingInvoker

            // remember reads nativeAdView only on the first composition of this call site, so a
            // later updateNativeView does not change what is already shown; the new view appears
            // only when RenderView enters composition again.
            val nativeAdViewState = remember {
                mutableStateOf<View?>(nativeAdView)
            }

            // When no view is set yet, nothing is emitted; AndroidView's factory returns the
            // existing view instead of building one.
            nativeAdViewState.value?.let { adView ->
                AndroidView(
                    factory = { _ ->
                        adView
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        fun updateNativeView(_nativeAdView: View?) {
            nativeAdView = _nativeAdView
        }
    }

    /**
     * A single wrapper is kept for this object's lifetime, so the loader's casts to
     * ComposableForPresenting always hit this instance.
     */
    private val nativeAdViewImplementation: NativeAdViewComposable = ComposableForPresenting()

    override fun getNativeAdViewImplementation(): NativeAdViewComposable = nativeAdViewImplementation
}
