/*
 * Implements the banner ad with an expiry timer on the main looper. When the timer fires, the
 * state becomes Expired and the ad is torn down. A new footer banner is then loaded, unless the
 * Firestore helper reports that the user is subscribed.
 */
package data.ads.admob.AdObjects

import android.os.Handler
import android.os.Looper

import data.FirebaseFirestoreHelper
import data.ads.admob.adinterface.AdPlacement
import data.ads.admob.adinterface.AdState

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdMobBannerAd(): AbstractBannerAd(), KoinComponent {

    private val firestoreHelper by inject<FirebaseFirestoreHelper>()

    /**
     * The handler is bound to the main looper, so the expiry runnable runs on the UI thread.
     */
    private val exparationHadler = Handler(Looper.getMainLooper())
    private val exparationRunnable = Runnable {

        _adState.value = AdState.Expired
        reloadAdOnAdClosedOrExpired()
    }

    companion object{
        /**
         * 3600_000 ms is 60 × 60 × 1000, which is one hour.
         */
        private const val adExparationTime: Long = 3600_000 //1h
    }

    override val adUnit: String
        get() = ""

    private fun removeExparationRunnable(){

        exparationHadler.removeCallbacks(exparationRunnable)
    }

    private fun resetExparationRunnable(){

        // Clearing any pending run first means that repeated calls leave only one expiry
        // scheduled.
        removeExparationRunnable()

        exparationHadler.postDelayed(exparationRunnable, adExparationTime)
    }

    private fun reloadAdOnAdClosedOrExpired(){

        destroyAdImplementation()

        // This reads the current subscription value. Subscribers get no new banner after the old
        // one is destroyed.
        if(firestoreHelper.userIsSubscribed.value){

            return
        }
        else{

            loadAdImplementation(AdPlacement.footer)
        }
    }

    override fun loadAdImplementation(adPlacement: AdPlacement) {

        // Cancels any pending expiry so that an earlier timer cannot mark this load as Expired.
        exparationHadler.removeCallbacks(exparationRunnable)
    }

    override fun destroyAdImplementation() {

        removeExparationRunnable()
    }
}
