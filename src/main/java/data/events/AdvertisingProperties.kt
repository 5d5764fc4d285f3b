/*
 * Shared mutable advertising id, null until set, read when AppsFlyer is initialized.
 */
package data.events

class AdvertisingProperties {
    companion object{
        var advertId: String? = null
    }
}
