package data.ads.admob.adinterface

/**
 * Lifecycle of one ad slot, published through AdInterface.adState.
 */
enum class AdState {
    NotLoaded, // not yet loaded
    Loading, // ads is loading at the moment
    Loaded, // loaded and ready to show
    Expired // got and stored but expired now
}
