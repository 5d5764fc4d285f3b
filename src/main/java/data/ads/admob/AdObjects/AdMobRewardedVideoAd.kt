/*
 * Wraps an AdMob rewarded ad for one activity. Loading sets the shared ad state to Loading, then
 * to Loaded with a one-hour expiry timer; a failed load destroys the ad instead. Each paid event
 * of a loaded ad reports its revenue to the injected analytics and revenue helpers. Showing the ad
 * resets the two reward flags and links the reward callback to the dismiss callback, so the reward
 * is emitted once, by whichever of the two arrives second.
 */
package data.ads.admob.AdObjects

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import data.FirebaseFirestoreHelper
import data.ads.admob.AdsRevenueHelper
import data.ads.admob.adinterface.AdPlacement
import data.ads.admob.adinterface.AdState
import data.events.AnalyticsType
import data.events.AppEventsHelper
import data.events.ParameterObject
import data.events.UserPropertyType
import data.isDebug
import data.remoteconfig.RemoteConfigHelper
import domain.utils.Utils
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdMobRewardedVideoAd(
    val currentActivity: Activity
) : KoinComponent, AbstractRewardedVideoAd() {
    private  var rewardedAd: RewardedAd? = null
    /**
     * Set by the dismiss callback and read by the reward listener; showRewardedAd resets it before
     * each show.
     */
    var userDismissedRewardedAd: Boolean = false
    /**
     * Set by the reward listener and read by the dismiss callback; it is reset together with
     * userDismissedRewardedAd.
     */
    var userEarnedReward: Boolean = false
    private val appEventsHelper: AppEventsHelper by inject()
    private val adsRevenueHelper: AdsRevenueHelper by inject()
    private val utils: Utils by inject()
    /**
     * Bound to the main looper, so the expiry runnable runs on the main thread.
     */
    private val exparationHadler = Handler(Looper.getMainLooper())
    // Marks a loaded ad as expired once the expiration delay has passed
    private val exparationRunnable = Runnable {
        _adState.value =
            AdState.Expired
    }

    override val rewardUser: SharedFlow<Int> = _rewardUserSingleFlowEmit.asSharedFlow()
    private val remoteConfigHelper: RemoteConfigHelper by inject()
    private val firestoreHelper: FirebaseFirestoreHelper by inject()


    private fun removeExparationRunnable() {
        exparationHadler.removeCallbacks(exparationRunnable)
    }

    private fun resetExparationRunnable() {
        removeExparationRunnable()
        // 3,600,000 ms is one hour, counted from the moment of the last successful load.
        exparationHadler.postDelayed(exparationRunnable, 3600000L)
    }

    override val adUnit: String
        get() {
            // Debug builds use a fixed unit id. Other builds read the id from remote config each
            // time the property is read.
            return if (isDebug()) {
                "ca-app-pub-3940256099942544/5224354917"
            } else {
                remoteConfigHelper.getAdsOnGeneratingConfiguration().ad_unit_id
            }
        }

    override fun loadAdImplementation(adPlacement: AdPlacement) {
        // Cancels any pending expiry, so a timer from an earlier load cannot mark this new load as
        // Expired.
        exparationHadler.removeCallbacks(exparationRunnable)
        _adState.value = AdState.Loading
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            currentActivity,
            adUnit,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    destroyAd()
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    // Stored before the state becomes Loaded, so a caller that reacts to Loaded
                    // can already show the ad.
                    rewardedAd = ad
                    _adState.value = AdState.Loaded
                    resetExparationRunnable()
                    ad.setOnPaidEventListener { adValue ->
                        utils.setLastRewardedVideoValue(adValue.valueMicros / 1_000_000f)
                        // Read through the field rather than through ad. If the ad was destroyed
                        // before this event, the template below sends the text "null".
                        val loadedAdapter = rewardedAd?.responseInfo?.mediationAdapterClassName
                        appEventsHelper.logAdRevForAppsFlyer(
                            "$loadedAdapter",
                            adValue.valueMicros,
                            ParameterObject("ad_type", "rewarded"),
                            ParameterObject("ad_unit", adUnit)
                        )
                        adsRevenueHelper.setTotalRevenueForUser(adValue.valueMicros)
                        adsRevenueHelper.setAdsRevenue(adValue.valueMicros)
                        appEventsHelper.setFirebaseUserProperty(UserPropertyType.Engage_ad_viewer, 1f)
                        appEventsHelper.logEvent(
                            listOf(
                                AnalyticsType.Firebase
                            ),
                            false,
                            "ads_impression",
                            ParameterObject("ad_format", "rewarded"),
                            ParameterObject("ad_unit_id", adUnit),
                            ParameterObject("placement", adPlacement.toString()),
                            ParameterObject("value", adValue.valueMicros / 1_000_000.toDouble()),
                            ParameterObject("currency", "USD")
                        )
                    }
                }
            })
    }

    override fun destroyAdImplementation() {
        removeExparationRunnable()

        rewardedAd = null
        _adState.value = AdState.NotLoaded
    }

    override fun showRewardedAd() {
        // Both flags are reset before each show, so results from an earlier show cannot trigger or
        // block this reward.
        userDismissedRewardedAd = false
        userEarnedReward = false
        rewardedAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // If the reward came first, emit now. Otherwise the reward listener emits it
                // later, because of the flag set below.
                if(userEarnedReward){
                    emitReward()
                }
                // Set after the check, so a reward that arrives later still emits exactly once.
                userDismissedRewardedAd = true
                destroyAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                destroyAd()
            }

            override fun onAdImpression() {

            }

            override fun onAdShowedFullScreenContent() {

            }

            override fun onAdClicked() {

            }
        }
        rewardedAd?.show(currentActivity, OnUserEarnedRewardListener { rewardItem ->
            rewardItem.amount
            // If the ad was already dismissed, the dismiss callback skipped emitting, so the
            // reward is emitted here.
            if(userDismissedRewardedAd){
                emitReward()
            }
            userEarnedReward = true
        })
    }

    /**
     * Emits the current pending coin value from the Firestore helper. Nothing is emitted if the
     * activity is not a ComponentActivity.
     */
    private fun emitReward(){
        (currentActivity as? ComponentActivity)?.lifecycleScope?.launch {
            _rewardUserSingleFlowEmit.emit(firestoreHelper.userPendingCoinStateRewardedVideo.value)
        }
    }
}
