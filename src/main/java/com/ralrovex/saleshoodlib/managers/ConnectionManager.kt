/*
 * Reports network connectivity in two ways: while registered, an instance pushes ONLINE or OFFLINE
 * into a LiveData, and companion functions answer one-off questions about availability, transport
 * and speed. Callers pair registerConnectionChanged with unregisterConnectionChanged on the same
 * instance, because both pick their mechanism by the same API-level test and the second only
 * undoes what the first stored. Below API 28 a broadcast receiver feeds the LiveData; from API 28
 * a default-network callback does. The companion queries split at API 23, reading NetworkInfo
 * before it and the active network's NetworkCapabilities from it on.
 */
package com.ralrovex.saleshoodlib.managers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.lifecycle.MutableLiveData

class ConnectionManager (private val context: Context) {
    /**
     * Set only by registerConnectionChanged below API 28, and passed to unregisterReceiver without
     * a null check, so registration must come first.
     */
    private var networkReceiver: BroadcastReceiver? = null

    /**
     * Set only from API 28; unregister skips the ConnectivityManager call while it is still null.
     */
    private var networkCallback: NetworkCallback? = null

    /**
     * Values pushed into onConnectionStatusChanged, which stays null until the first update
     * arrives.
     */
    enum class ConnectionStatus { ONLINE, OFFLINE }

    /**
     * LiveData to return when connection available changed
     */
    val onConnectionStatusChanged: MutableLiveData<ConnectionStatus?> = MutableLiveData<ConnectionStatus?>()

    /**
     * Register to listen connection changed
     */
    fun registerConnectionChanged() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // This test decides which field holds the listener, and unregisterConnectionChanged
        // repeats it to find the same one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            networkReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Sets the value directly because a receiver registered without a handler runs
                    // on the main thread; the status is queried again through isNetworkAvailable
                    // instead of being read from the intent.
                    onConnectionStatusChanged.value = getConnectionStatus(isNetworkAvailable(context!!))
                }
            }
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(networkReceiver, filter)
        } else {
            // These callbacks do not arrive on the main thread, so postValue is used below instead
            // of setting value.
            networkCallback = object : NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // onAvailable maps to ONLINE and onLost maps to OFFLINE, with no other check.
                    onConnectionStatusChanged.postValue(getConnectionStatus(true))
                }

                override fun onLost(network: Network) {
                    onConnectionStatusChanged.postValue(getConnectionStatus(false))
                }
            }
            // Tracks only the system default network, so updates follow whichever network the
            // device currently uses by default.
            connectivityManager.registerDefaultNetworkCallback(networkCallback!!)
            // Seeds the current state synchronously with setValue, so this method has to run on
            // the main thread; the callback may post again soon after.
            onConnectionStatusChanged.value = getConnectionStatus(isNetworkAvailable(context))
        }
    }

    /**
     * Unregister to stop listen connection changed
     */
    fun unregisterConnectionChanged() {
        // Below API 28, calling this without a prior register passes a null receiver.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            context.unregisterReceiver(networkReceiver)
        } else {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (networkCallback != null) connectivityManager.unregisterNetworkCallback(networkCallback!!)
        }
    }

    private fun getConnectionStatus(isNetworkAvailable: Boolean): ConnectionStatus {
        return if (isNetworkAvailable)
            ConnectionStatus.ONLINE
        else
            ConnectionStatus.OFFLINE
    }

    companion object {
        /**
         * Check network available
         *
         * @param context from activity
         * @return true if network available, otherwise return false
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val isConnected: Boolean
            // activeNetwork exists only from API 23, so older devices use NetworkInfo.isConnected.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetworkInfo
                isConnected = activeNetwork != null && activeNetwork.isConnected
            } else {
                val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // From API 23, available means the active network advertises internet capability;
                // with no active network the capabilities are null and the result is false.
                isConnected = activeNetwork != null && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            return isConnected
        }

        /**
         * Check wifi is on
         *
         * @param context from activity
         * @return true if wifi connected, otherwise return false
         */
        fun isWifiConnected(context: Context): Boolean {
            val connectivityManager = getConnectivityManager(context)
            val isConnected: Boolean
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetworkInfo
                // Needs the active network to be connected and of type TYPE_WIFI, so a connected
                // mobile network gives false.
                isConnected = activeNetwork != null && activeNetwork.isConnected && activeNetwork.type == ConnectivityManager.TYPE_WIFI
            } else {
                val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // Only the active network is examined: true when its transports include Wi-Fi.
                isConnected = activeNetwork != null && activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            }
            return isConnected
        }

        /**
         * Check mobile data is on
         *
         * @param context from activity
         * @return true if mobile data connected, otherwise return false
         */
        private fun isMobileNetworkConnected(context: Context): Boolean {
            val connectivityManager = getConnectivityManager(context)
            val isConnected: Boolean
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetworkInfo
                isConnected = activeNetwork != null && activeNetwork.isConnected && activeNetwork.type == ConnectivityManager.TYPE_MOBILE
            } else {
                val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // A network with both Wi-Fi and cellular transports makes this and isWifiConnected
                // both true, which is the only way to reach the "Both" text from API 23.
                isConnected = activeNetwork != null && activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
            return isConnected
        }

        /**
         * Check connection status
         * if both are on return status: Both wifi and mobile data are connected with Text speed
         * if wifi on return status: Only wifi is connected with text speed
         * if data mobile on return status: Only mobile data is connected with text speed
         * otherwise return status: Neither wifi or mobile data are connected.
         *
         * @param context from activity
         * @return text status
         */
        fun getNetworkStatus(context: Context): String? {
            val status: String
            // Checks run in order and the first match wins. For example, with Wi-Fi active on API
            // 29 the result is "Only wifi is connected - Connection speed: " followed by the
            // bandwidth text from getConnectionSpeed.
            status = if (isWifiConnected(context) && isMobileNetworkConnected(context)) {
                "Both wifi and mobile data are connected - Connection speed: " + getConnectionSpeed(context)
            } else if (isWifiConnected(context)) {
                "Only wifi is connected - Connection speed: " + getConnectionSpeed(context)
            } else if (isMobileNetworkConnected(context)) {
                "Only mobile data is connected - Connection speed: " + getConnectionSpeed(context)
            } else {
                "Neither wifi or mobile data are connected"
            }
            return status
        }

        /**
         * Check current connection speed
         * @param context from activity
         * @return speed of current network connected and will return Unknown of network not connected
         */
        private fun getConnectionSpeed(context: Context): String? {
            val connectivityManager = getConnectivityManager(context)
            // Stays Unknown when there is no active network, and below API 23 also for types other
            // than Wi-Fi and mobile.
            var speed = "Unknown"
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetworkInfo
                if (activeNetwork != null) {
                    // Below API 23, Wi-Fi gives just the label "Wifi", and mobile gives a fixed
                    // rough range chosen by radio subtype; subtypes not listed fall to Unknown.
                    when (activeNetwork.type) {
                        ConnectivityManager.TYPE_WIFI -> speed = "Wifi"
                        ConnectivityManager.TYPE_MOBILE -> speed = when (activeNetwork.subtype) {
                            TelephonyManager.NETWORK_TYPE_1xRTT -> "~ 50-100 kbps"
                            TelephonyManager.NETWORK_TYPE_CDMA -> "~ 14-64 kbps"
                            TelephonyManager.NETWORK_TYPE_EDGE -> "~ 50-100 kbps"
                            TelephonyManager.NETWORK_TYPE_EVDO_0 -> "~ 400-1000 kbps"
                            TelephonyManager.NETWORK_TYPE_EVDO_A -> "~ 600-1400 kbps"
                            TelephonyManager.NETWORK_TYPE_GPRS -> "~ 100 kbps"
                            TelephonyManager.NETWORK_TYPE_HSDPA -> "~ 2-14 Mbps"
                            TelephonyManager.NETWORK_TYPE_HSPA -> "~ 700-1700 kbps"
                            TelephonyManager.NETWORK_TYPE_HSUPA -> "~ 1-23 Mbps"
                            TelephonyManager.NETWORK_TYPE_UMTS -> "~ 400-7000 kbps"
                            TelephonyManager.NETWORK_TYPE_EHRPD -> "~ 1-2 Mbps"
                            TelephonyManager.NETWORK_TYPE_EVDO_B -> "~ 5 Mbps"
                            TelephonyManager.NETWORK_TYPE_HSPAP -> "~ 10-20 Mbps"
                            TelephonyManager.NETWORK_TYPE_IDEN -> "~25 kbps"
                            TelephonyManager.NETWORK_TYPE_LTE -> "~ 10+ Mbps"
                            else -> "Unknown"
                        }
                    }
                }
            } else {
                val nc: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (nc != null) {
                    val downSpeed = nc.linkDownstreamBandwidthKbps
                    val upSpeed = nc.linkUpstreamBandwidthKbps
                    // From API 23 the estimates are used for any transport, in kbps as the
                    // capabilities report them; for example, 1000 up and 5000 down produce
                    // "UpSpeed: ~ 1000 Kbps - DownSpeed: ~ 5000 Kbps".
                    speed = "UpSpeed: ~ $upSpeed Kbps - DownSpeed: ~ $downSpeed Kbps"
                }
            }
            return speed
        }

        /**
         * get Connectivity Manager to get network information
         * @param context from activity
         * @return ConnectivityManager
         */
        private fun getConnectivityManager(context: Context): ConnectivityManager {
            return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
    }
}
