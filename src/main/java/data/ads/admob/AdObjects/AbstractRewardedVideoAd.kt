/*
 * Gives rewarded video ads a shared base. It holds a state flow that starts at NotLoaded and a
 * shared flow of integer reward amounts. Load and destroy requests go to subclass hooks.
 */
package data.ads.admob.AdObjects

import data.ads.admob.adinterface.AdPlacement
import data.ads.admob.adinterface.AdState
import data.ads.admob.adinterface.RewardedAdInterface

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

abstract class AbstractRewardedVideoAd: RewardedAdInterface{

    protected val _adState = MutableStateFlow(AdState.NotLoaded)
    override var adState = _adState

    /**
     * With the default settings there is no replay and no buffer. If nobody is collecting, an emit
     * returns at once and the reward is lost. If collectors exist, the emit suspends until each
     * one receives the value.
     */
    protected val _rewardUserSingleFlowEmit = MutableSharedFlow<Int>()
    override var rewardUserSingleFlowEmit = _rewardUserSingleFlowEmit

    /*
    * Abstract methods that the children should implement
    * */

    protected abstract val adUnit: String
    protected abstract fun loadAdImplementation(adPlacement: AdPlacement)
    protected abstract fun destroyAdImplementation()
    /**
     * This is public, unlike the other hooks. The subclass supplies its own reward flow here,
     * apart from rewardUserSingleFlowEmit.
     */
    abstract val rewardUser: SharedFlow<Int>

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
