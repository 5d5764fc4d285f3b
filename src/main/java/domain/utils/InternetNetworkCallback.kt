package domain.utils

import android.net.ConnectivityManager
import android.net.Network

/**
 * Reports whether a network with internet is up. It keeps the networks reported available and not
 * yet lost: a new one can come up before the old one is lost, as when Wi-Fi hands over to mobile data.
 */
class InternetNetworkCallback(private val report: (Boolean) -> Unit) : ConnectivityManager.NetworkCallback() {
    private val availableNetworks = mutableSetOf<Network>()

    override fun onAvailable(network: Network) {
        availableNetworks += network
        report(true)
    }

    override fun onLost(network: Network) {
        availableNetworks -= network
        report(availableNetworks.isNotEmpty())
    }

    override fun onUnavailable() {
        report(false)
    }
}
