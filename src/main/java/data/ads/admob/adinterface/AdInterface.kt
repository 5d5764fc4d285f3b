/*
 * Ad wrapper contract: a mutable adState flow, loadAd per placement, destroyAd.
 */
package data.ads.admob.adinterface

import kotlinx.coroutines.flow.MutableStateFlow

interface AdInterface {
    val adState: MutableStateFlow<AdState>

    fun loadAd(adPlacement: AdPlacement)

    fun destroyAd()
}
