/*
 * Loads, shows and recycles one AdMob interstitial, and reports its state through the inherited
 * _adState flow. A load stores the ad, marks it Loaded and starts a one-hour timer on the main
 * looper. When that timer fires or the shown ad is dismissed, the ad is dropped and a new one is
 * loaded for the last placement, but only for users who are not subscribed. Each paid event is
 * forwarded as revenue to AppsFlyer, the revenue helper and Firebase Analytics.
 */
package data.ads.admob.AdObjects

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import data.FirebaseFirestoreHelper
import data.ads.admob.AdsManager
import data.ads.admob.AdsRevenueHelper
import data.ads.admob.adinterface.AdPlacement
import data.ads.admob.adinterface.AdState
import data.events.AnalyticsType
import data.events.AppEventsHelper
import data.events.ParameterObject
import data.events.UserPropertyType
import data.remoteconfig.RemoteConfigHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The activity is used both to show the ad and, through its application context, to load it.
 */
class AdMobInterstitialAd(
    val currentActivity: Activity
) : KoinComponent, AbstractInterstitialAd() {

    /**
     * Null until a load succeeds, and set back to null by a failed load or by
     * destroyAdImplementation.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private val appEventsHelper by inject<AppEventsHelper>()
    private val adsRevenueHelper by inject<AdsRevenueHelper>()
    /**
     * Remembers the placement of the latest load so that automatic reloads after dismissal or
     * expiry reuse it.
     */
    private var lastAdPlacement: AdPlacement = AdPlacement.start

    //Expiration
    private val exparationHadler = Handler(Looper.getMainLooper())
    /**
     * Marks the ad Expired before reloading; the reload then sets the state to NotLoaded and, for
     * non-subscribers, to Loading.
     */
    private val exparationRunnable = Runnable {
        _adState.value = AdState.Expired
        reloadAdOnAdClosedOrExpired()
    }
    private val firestoreHelper by inject<FirebaseFirestoreHelper>()

    private fun removeExparationRunnable() {
        exparationHadler.removeCallbacks(exparationRunnable)
    }

    // A loaded ad expires after one hour
    private fun resetExparationRunnable() {
        removeExparationRunnable()
        exparationHadler.postDelayed(exparationRunnable, 3600000L)
    }

    /**
     * Destroying first clears the ad and cancels the timer, so a subscriber is left with no ad and
     * state NotLoaded.
     */
    private fun reloadAdOnAdClosedOrExpired() {
        destroyAdImplementation()
        //Eğer abone değil ise reklam yükle
        if (!firestoreHelper.userIsSubscribed.value) loadAdImplementation(lastAdPlacement)
    }

    //Remote config
    private val remoteConfigHelper by inject<RemoteConfigHelper>()
    /**
     * Read from remote config on every call, so loads and revenue events use whatever value is
     * current at that moment.
     */
    override fun getAdUnit(): String {
        return remoteConfigHelper.adsOnStartConfiguration.ad_unit_id.interstitial
    }

    /**
     * The content callback is attached before show; if no ad is loaded, both steps do nothing.
     */
    override fun showInterstitialImplementation() {
        mInterstitialAd?.run {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                }

                override fun onAdDismissedFullScreenContent() {
                    reloadAdOnAdClosedOrExpired()
                }

                // A failed show is handed to the inherited destroyAd rather than reloaded here.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    destroyAd()
                }

                override fun onAdImpression() {
                    // Records when the interstitial was last seen, through the shared AdsManager.
                    AdsManager.setLastTimeInterstitialIsShown(System.currentTimeMillis())
                }

                override fun onAdShowedFullScreenContent() {
                }
            }
        }
        mInterstitialAd?.show(currentActivity)
    }

    override fun loadAdImplementation(adPlacement: AdPlacement) {
        lastAdPlacement = adPlacement
        // Cancels any timer left from an earlier ad, so it cannot expire the ad that this load
        // brings.
        exparationHadler.removeCallbacks(exparationRunnable)
        _adState.value = AdState.Loading
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            currentActivity.applicationContext,
            getAdUnit(),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                    _adState.value = AdState.NotLoaded
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    _adState.value = AdState.Loaded
                    // Starts the one-hour expiry only after the ad is stored and marked Loaded.
                    resetExparationRunnable()

                    // The placement logged below is the one captured by this load call, not a
                    // later lastAdPlacement.
                    mInterstitialAd?.setOnPaidEventListener {
                        val adNetworkName = mInterstitialAd?.responseInfo?.mediationAdapterClassName
                        //Appsflyer log revenue
                        appEventsHelper.logAdRevForAppsFlyer(
                            adNetworkName.toString(), it.valueMicros,
                            ParameterObject("ad_type", "interstitial"),
                            ParameterObject("ad_unit", getAdUnit())
                        )
                        adsRevenueHelper.setTotalRevenueForUser(it.valueMicros)
                        adsRevenueHelper.setAdsRevenue(it.valueMicros)
                        appEventsHelper.setFirebaseUserProperty(
                            UserPropertyType.Engage_ad_viewer, 1.0f
                        )
                        //FirebaseAnalytics
                        appEventsHelper.logEvent(
                            listOf(AnalyticsType.Firebase),
                            false,
                            "ads_impression",
                            ParameterObject("ad_format", "interstitial"),
                            ParameterObject("ad_unit_id", getAdUnit()),
                            ParameterObject("placement", adPlacement.toString()),
                            ParameterObject("value", it.valueMicros / 1000000.0),
                            ParameterObject("currency", "USD")
                        )
                    }
                }
            }
        )
    }

    override fun destroyAdImplementation() {
        // Cancelling the timer keeps a destroyed ad from later setting the state to Expired and
        // starting another reload.
        removeExparationRunnable()
        _adState.value = AdState.NotLoaded
        mInterstitialAd = null
    }

}
