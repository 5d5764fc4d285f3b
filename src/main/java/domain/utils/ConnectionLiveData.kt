package domain.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

/**
 * LiveData form of data.ConnectionHelper: true while a network with internet capability is
 * available. It listens only while it has active observers.
 */
class ConnectionLiveData(context: Context) : LiveData<Boolean>() {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** As in ConnectionHelper: a new network can come up before the old one is lost. */
    private val availableNetworks = mutableSetOf<Network>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            availableNetworks += network
            postValue(true)
        }

        override fun onLost(network: Network) {
            availableNetworks -= network
            postValue(availableNetworks.isNotEmpty())
        }

        override fun onUnavailable() {
            postValue(false)
        }
    }

    override fun onActive() {
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // Callbacks were off while inactive; registering reports the networks that are up again.
        availableNetworks.clear()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        val capabilities = connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        postValue(capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true)
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
