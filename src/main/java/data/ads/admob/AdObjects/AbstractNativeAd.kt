/*
 * Gives native ads a shared base. It holds a state flow that starts at NotLoaded and passes load
 * and destroy requests to hooks in the subclass. The view that renders the ad comes from the
 * subclass through getNativeAdViewImplementation.
 */
package data.ads.admob.AdObjects

import data.ads.admob.adinterface.AdPlacement
import data.ads.admob.adinterface.AdState
import data.ads.admob.adinterface.NativeAdInterface
import data.ads.admob.adinterface.NativeAdViewComposable

import kotlinx.coroutines.flow.MutableStateFlow

abstract class AbstractNativeAd: NativeAdInterface{

    protected val _adState = MutableStateFlow(AdState.NotLoaded)
    override var adState = _adState

    /*
    * Abstract methods that the children should implement
    * */
    protected abstract fun getAdUnit(): String
    protected abstract fun getNativeAdViewImplementation(): NativeAdViewComposable
    protected abstract fun loadAdImplementation(adPlacement: AdPlacement)
    protected abstract fun destroyAdImplementation()

    /*
    * Public methods that handle the common tasks between children(if any)
    * * */
    override fun loadAd(adPlacement: AdPlacement) {

        loadAdImplementation(adPlacement)
    }

    override fun destroyAd() {

        destroyAdImplementation()
    }

    /**
     * This getter has no backing field. Each read of nativeAdViewComposable calls the subclass
     * hook again, and this class caches nothing.
     */
    override val nativeAdViewComposable: NativeAdViewComposable get() {

        return getNativeAdViewImplementation()
    }
}
