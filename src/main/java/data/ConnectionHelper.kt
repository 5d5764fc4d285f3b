/*
 * Tracks whether the device has an internet-capable network and publishes the answer as a
 * StateFlow. Construction registers a network callback that writes each change into the flow, then
 * reads the active network once to seed the value. It can also open the system Wi-Fi settings from
 * the stored Activity.
 */
package data

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.provider.Settings
import domain.utils.InternetNetworkCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ConnectionHelper(
    val _context: Context,
    val activityContextHelper: ActivityContextHelper,
) {
    /**
     * Starts false, so consumers see offline until the callback or the initial check reports
     * otherwise.
     */
    private val _userIsOnline = MutableStateFlow(false)
    var userIsOnline: StateFlow<Boolean> = _userIsOnline

    private val connectivityManager =
        _context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        observeNetworkChanges()
    }

    fun sendUserToOnlineSettings() {
        activityContextHelper.currentAppActivity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    private fun observeNetworkChanges() {
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager.registerNetworkCallback(
            networkRequest,
            InternetNetworkCallback { _userIsOnline.value = it }
        )
        // Runs after registration, so the flow reflects the current state without waiting for the
        // callback to fire.
        checkInitialConnectionState()
    }

    private fun checkInitialConnectionState() {
        // With no active network this returns early and leaves the flow unchanged. A null
        // capabilities result makes the comparison null == true, which is false, so the device
        // counts as offline.
        val activeNetwork = connectivityManager.activeNetwork ?: return
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        _userIsOnline.value =
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
