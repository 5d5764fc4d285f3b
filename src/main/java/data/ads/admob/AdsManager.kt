/*
 * Keeps the four AdMob ad slots and decides when each one may load or show. Each slot is a
 * StateFlow, so collectors move to the new object when initializeAdMob rebuilds the slots for a
 * different activity. Each load method first checks its remote config flag and the ad's state. All
 * of them except loadRewardedAd also check the subscription. The screen-change interstitial is
 * also held back by a timestamp kept in the companion object, which every instance shares.
 * rewardUser follows whichever rewarded ad object is current.
 */
package data.ads.admob

import android.app.Activity
import com.google.android.gms.ads.MobileAds
import data.ActivityContextHelper
import data.FirebaseFirestoreHelper
import data.ads.admob.AdObjects.AbstractRewardedVideoAd
import data.ads.admob.AdObjects.AdMobInterstitialAd
import data.ads.admob.AdObjects.AdMobNativeAd
import data.ads.admob.AdObjects.AdMobRewardedVideoAd
import data.ads.admob.adinterface.AdPlacement
import data.ads.admob.adinterface.AdState
import data.ads.admob.adinterface.InterstitialAdInterface
import data.ads.admob.adinterface.NativeAdInterface
import data.ads.admob.adinterface.RewardedAdInterface
import data.remoteconfig.RemoteConfigHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * Holds one ad object per slot, built for the current activity; the objects are built on first
 * use and again when initializeAdMob runs for a new activity.
 */
class AdsManager(
    private val activityContextHelper: ActivityContextHelper,
    private val firestoreHelper: FirebaseFirestoreHelper,
    private val remoteConfigHelper: RemoteConfigHelper,
) {
    /**
     * FOOTER goes to the bottom native slot and FULLSCREEN to the fullscreen slot. The value is
     * passed to AdMobNativeAd whenever either slot is built.
     */
    enum class NativeType { FOOTER, FULLSCREEN }

    companion object {
        /**
         * Screen-change interstitials are spaced by at least this much after the last one shown.
         */
        const val interstitialSpacingMillis = 60_000L

        /**
         * This timestamp is shared by every AdsManager, and only setLastTimeInterstitialIsShown
         * changes it. Its starting value of 0 lets the first screen-change interstitial through.
         */
        private var lastTimeInterstitialShown = 0L

        fun setLastTimeInterstitialIsShown(timeInMillis: Long) {
            lastTimeInterstitialShown = timeInMillis
        }
    }

    /**
     * This is null until a slot is first built through currentActivity(). initializeAdMob uses it
     * to tell whether the activity has changed.
     */
    private var adsActivity: Activity? = null
    /**
     * Building is lazy: the first read calls currentActivity(), which also records adsActivity, so
     * the slot is tied to whichever activity is current at that moment.
     */
    private val _interstitialAd by lazy { MutableStateFlow<InterstitialAdInterface>(AdMobInterstitialAd(currentActivity())) }
    private val _bottomNativeAd by lazy { MutableStateFlow<NativeAdInterface>(AdMobNativeAd(currentActivity(), NativeType.FOOTER)) }
    private val _fullscreenNativeAd by lazy { MutableStateFlow<NativeAdInterface>(AdMobNativeAd(currentActivity(), NativeType.FULLSCREEN)) }
    private val _rewardedAd by lazy { MutableStateFlow<RewardedAdInterface>(AdMobRewardedVideoAd(currentActivity())) }

    val interstitialAd: StateFlow<InterstitialAdInterface> get() = _interstitialAd
    val bottomNativeAd: StateFlow<NativeAdInterface> get() = _bottomNativeAd
    val fullscreenNativeAd: StateFlow<NativeAdInterface> get() = _fullscreenNativeAd
    val rewardedAd: StateFlow<RewardedAdInterface> get() = _rewardedAd

    /**
     * The pending coins to unlock, each time a rewarded ad is watched to its reward and closed.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val rewardUser: Flow<Int> by lazy {
        // flatMapLatest drops the previous ad's flow when the slot is replaced, so only the
        // current ad's rewards come through. The cast holds as long as every rewarded ad set is an
        // AbstractRewardedVideoAd.
        _rewardedAd.flatMapLatest { (it as AbstractRewardedVideoAd).rewardUser }
    }

    private fun currentActivity(): Activity = activityContextHelper.currentAppActivity.also { adsActivity = it }

    private fun userIsSubscribed() = firestoreHelper.userIsSubscribed.value

    fun initializeAdMob(scope: CoroutineScope) {
        val activity = activityContextHelper.currentAppActivity
        // Nothing is rebuilt before any slot has been read, or while the activity is the same
        // instance. Reading .value below builds any slot not yet built, so after this block all
        // four belong to the new activity.
        if (adsActivity != null && adsActivity !== activity) {
            adsActivity = activity
            _interstitialAd.value.destroyAd()
            _interstitialAd.value = AdMobInterstitialAd(activity)
            _bottomNativeAd.value.destroyAd()
            _bottomNativeAd.value = AdMobNativeAd(activity, NativeType.FOOTER)
            _fullscreenNativeAd.value.destroyAd()
            _fullscreenNativeAd.value = AdMobNativeAd(activity, NativeType.FULLSCREEN)
            _rewardedAd.value.destroyAd()
            _rewardedAd.value = AdMobRewardedVideoAd(activity)
        }
        // This launch runs on every call, even when the activity has not changed, and
        // initialization uses the application context rather than the activity.
        scope.launch {
            MobileAds.initialize(activity.applicationContext)
        }
    }

    /**
     * Only NotLoaded and Expired lead to a load, so an ad that is already loading or loaded is
     * never requested again.
     */
    private fun needsLoad(adState: AdState) = adState == AdState.NotLoaded || adState == AdState.Expired

    fun loadInterstitial(adPlacement: AdPlacement) {
        if (userIsSubscribed()) return
        // The start placement is gated by the start configuration. Every other placement is gated
        // by the screen-change configuration.
        val enabled = if (adPlacement == AdPlacement.start) {
            remoteConfigHelper.adsOnStartConfiguration.enabled
        } else {
            remoteConfigHelper.getAdsOnScreenChangeConfiguration().enabled
        }
        if (enabled && needsLoad(interstitialAd.value.adState.value)) interstitialAd.value.loadAd(adPlacement)
    }

    fun loadBottomNative() {
        if (userIsSubscribed() || !remoteConfigHelper.adsOnBottomScreenConfiguration.enabled) return
        if (needsLoad(bottomNativeAd.value.adState.value)) bottomNativeAd.value.loadAd(AdPlacement.footer)
    }

    fun loadFullScreenNative() {
        if (userIsSubscribed() || !remoteConfigHelper.adsOnStartConfiguration.enabled) return
        // The fullscreen native shares its enable flag with the start interstitial,
        // adsOnStartConfiguration.
        if (needsLoad(fullscreenNativeAd.value.adState.value)) fullscreenNativeAd.value.loadAd(AdPlacement.start)
    }

    fun loadRewardedAd() {
        // This is gated only by the generating configuration, with no subscription check.
        if (!remoteConfigHelper.getAdsOnGeneratingConfiguration().enabled) return
        if (needsLoad(rewardedAd.value.adState.value)) rewardedAd.value.loadAd(AdPlacement.generating)
    }

    fun showInterstitialOnStart() {
        if (userIsSubscribed()) return
        interstitialAd.value.showInterstitial()
    }

    /**
     * Shows the loaded interstitial unless one was shown within interstitialSpacingMillis.
     */
    fun showInterstitialOnScreenChange() {
        if (userIsSubscribed() || !remoteConfigHelper.getAdsOnScreenChangeConfiguration().enabled) return
        // Example: a last showing at 100_000 ms and a screen change at 130_000 ms give a gap of
        // 30_000, which is under 60_000, so nothing is shown. At 160_000 ms the ad is shown.
        if (System.currentTimeMillis() - lastTimeInterstitialShown < interstitialSpacingMillis) return
        interstitialAd.value.showInterstitial()
    }

    /**
     * There is no subscription, config or spacing check here. Showing is left entirely to the
     * rewarded ad object.
     */
    fun showRewardedAd() {
        rewardedAd.value.showRewardedAd()
    }
}
