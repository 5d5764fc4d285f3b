/*
 * Extends AdInterface with a NativeAdViewComposable that renders the ad in Compose.
 */
package data.ads.admob.adinterface

interface NativeAdInterface : AdInterface {
    val nativeAdViewComposable: NativeAdViewComposable
}
