package data.ads.admob.AdObjects

import data.ads.admob.adinterface.AdInterface
import data.ads.admob.adinterface.AdPlacement
import data.ads.admob.adinterface.AdState

import kotlinx.coroutines.flow.MutableStateFlow

abstract class AbstractBannerAd: AdInterface{

    protected val _adState = MutableStateFlow(AdState.NotLoaded)
    /**
     * adState is the same MutableStateFlow instance as _adState, so subclass writes reach
     * collectors directly; it starts as NotLoaded.
     */
    override var adState = _adState

    /*
    * Abstract methods that the children should implement
    * */

    protected abstract val adUnit: String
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
}
