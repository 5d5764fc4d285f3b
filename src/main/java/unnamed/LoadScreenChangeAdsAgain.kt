/*
 * Makes the same two requests again: the screen-change interstitial, then the bottom native ad.
 */
package unnamed

import components.viewmodel.AppViewModel
import data.ads.admob.adinterface.AdPlacement

suspend fun loadScreenChangeAdsAgain(appViewModel: AppViewModel){
    appViewModel.adsManager.loadInterstitial(AdPlacement.screen_change)
    appViewModel.adsManager.loadBottomNative()
}
