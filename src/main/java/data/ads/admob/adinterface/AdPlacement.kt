/*
 * Lists the four placements that callers pass to AdInterface.loadAd.
 */
package data.ads.admob.adinterface

enum class AdPlacement {
    start,
    footer,
    screen_change,
    generating
}
