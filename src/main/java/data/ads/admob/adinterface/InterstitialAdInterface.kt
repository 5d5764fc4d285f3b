/*
 * Adds showInterstitial to the state, load and destroy contract of AdInterface.
 */
package data.ads.admob.adinterface

interface InterstitialAdInterface : AdInterface {
    fun showInterstitial()
}
