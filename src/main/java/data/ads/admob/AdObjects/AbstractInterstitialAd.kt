/*
 * Gives interstitial ads a shared base. It keeps the ad's state in a state flow that starts at
 * NotLoaded, and it passes load, show and destroy requests to hooks in the subclass. A show
 * request reaches the subclass only when the state reads Loaded, so a subclass must set _adState
 * to Loaded before showing can work.
 */
package data.ads.admob.AdObjects

import data.ads.admob.adinterface.AdPlacement
import data.ads.admob.adinterface.AdState
import data.ads.admob.adinterface.InterstitialAdInterface

import kotlinx.coroutines.flow.MutableStateFlow

abstract class AbstractInterstitialAd: InterstitialAdInterface{

    /**
     * Protected so subclasses can write state changes. adState exposes this same flow instance.
     */
    protected val _adState = MutableStateFlow(AdState.NotLoaded)
    override var adState = _adState

    /*
    * Abstract methods that the children should implement
    * */
    protected abstract fun getAdUnit(): String
    protected abstract fun loadAdImplementation(adPlacement: AdPlacement)
    protected abstract fun showInterstitialImplementation()
    protected abstract fun destroyAdImplementation()

    /*
    * Public methods that handle the common tasks between children(if any)
    * * */
    override fun showInterstitial() {

        // Any other state, such as NotLoaded or Expired, makes the call do nothing, with no error.
        if(_adState.value == AdState.Loaded){

            showInterstitialImplementation()
        }
    }

    override fun loadAd(adPlacement: AdPlacement) {

        loadAdImplementation(adPlacement)
    }

    override fun destroyAd() {

        destroyAdImplementation()
    }
}
