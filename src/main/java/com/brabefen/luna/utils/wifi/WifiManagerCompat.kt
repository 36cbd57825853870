/*
 * Connects the phone to a device's own Wi-Fi access point through the Android WifiManager and
 * ConnectivityManager. create looks up both services and, on Android Q or later, wraps them in an
 * Api29WifiManagerWrapper. connectToDeviceNetwork then calls addDeviceWifiConnection and
 * connectToNetwork on that wrapper in that order. The API 29 path builds a WifiNetworkSpecifier
 * request and hands it to requestNetwork, which picks an SSID filter based on location permission
 * and returns the result of a NetworkRequestFuture.
 */
package com.brabefen.luna.utils.wifi

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.MacAddress
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import androidx.annotation.RequiresApi
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.isPermissionGranted
import org.slf4j.LoggerFactory

/**
 * The constructor is private, so instances come only from create, which chooses the wrapper.
 */
class WifiManagerCompat private constructor(
    private val wrapper: WifiManagerWrapper
) {

    companion object {
        private val LOG = LoggerFactory.getLogger(WifiManagerCompat::class.java)

        /***
         * @throws: IllegalStateException when an error occurs:
         * - The wifi manager cannot be obtained
         * - The connectivity manager cannot be obtained
         */
        @JvmStatic
        fun create(context: Context): WifiManagerCompat {
            // System services are looked up on the application context, but the wrapper below
            // receives the context exactly as the caller passed it.
            val ctx = context.applicationContext
            val wifiManager = ctx.getSystemService(WifiManager::class.java)
                ?: run {
                    LOG.error("Could not find the Wifi Manager")
                    throw IllegalStateException("Could not find the Wifi Manager")
                }
            val connectivityManager = ctx.getSystemService(ConnectivityManager::class.java)
                ?: run {
                    LOG.error("Could not find the Connectivity Manager")
                    throw IllegalStateException("Could not find the Connectivity Manager")
                }

            val wrapper = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    WifiManagerWrapper.Api29WifiManagerWrapper(context, wifiManager, connectivityManager)
                }

                else -> {
                    //For now this is not implemented
                    TODO("Unsupported operation ATM, this may change in the revamp")
                }
            }

            return WifiManagerCompat(wrapper)
        }
    }

    /**
     * Always uses NetworkType.IOT_AP, and passes the id from addDeviceWifiConnection on as
     * networkId; bindTraffic and timeout go unchanged down to requestNetwork as bindTraffic and
     * requestTimeoutMs.
     */
    fun connectToDeviceNetwork(
        ssid: String,
        bssid: String?,
        bindTraffic: Boolean = false,
        timeout: Int = 0
    ) = wrapper.run {
        val type = NetworkType.IOT_AP
        val networkId = addDeviceWifiConnection(type, ssid, bssid)
        connectToNetwork(type, ssid, bssid, networkId, bindTraffic, timeout)
    }

    enum class NetworkType {
        INTERNET, IOT_AP
    }

    sealed class WifiManagerWrapper(
        val mContext: Context,
        val mWifiManager: WifiManager,
        val mConnectivityManager: ConnectivityManager
    ) {
        /**
         * Returns an unbuilt builder so that callers can attach a network specifier before calling
         * build.
         */
        fun getNetworkRequestBuilder(networkType: NetworkType): NetworkRequest.Builder {
            return when (networkType) {
                NetworkType.INTERNET -> NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

                // Removing INTERNET and TRUSTED from the required capabilities lets a Wi-Fi
                // network without internet access, such as a device's own access point, satisfy
                // the request, while VPNs are excluded.
                NetworkType.IOT_AP -> NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            }
        }

        /**
         * Implementations return the id that connectToDeviceNetwork passes to connectToNetwork as
         * networkId.
         */
        abstract fun addDeviceWifiConnection(
            networkType: NetworkType,
            ssid: String,
            bssid: String?
        ): Int

        abstract fun connectToNetwork(
            networkType: NetworkType,
            ssid: String,
            bssid: String?,
            networkId: Int,
            bindTraffic: Boolean,
            timeout: Int,
        ): BasicOperationResult<NetworkConnectionWrapper, RequestErrorCode, Throwable>

        class Api29WifiManagerWrapper(
            context: Context,
            wifiManager: WifiManager,
            connectivityManager: ConnectivityManager
        ) : WifiManagerWrapper(context, wifiManager, connectivityManager) {

            companion object {
                private val LOG = LoggerFactory.getLogger(Api29WifiManagerWrapper::class.java.simpleName)
            }

            override fun addDeviceWifiConnection(networkType: NetworkType, ssid: String, bssid: String?): Int {
                //not used for the API 29+ wrapper
                return 0
            }

            // Matches the network by its exact SSID and, when bssid is non-null, also by that
            // access point's MAC address, then makes the request through requestNetwork.
            @RequiresApi(Build.VERSION_CODES.Q)
            override fun connectToNetwork(
                networkType: NetworkType,
                ssid: String,
                bssid: String?,
                networkId: Int,
                bindTraffic: Boolean,
                timeout: Int
            ): BasicOperationResult<NetworkConnectionWrapper, RequestErrorCode, Throwable> {
                val specifier = WifiNetworkSpecifier.Builder().apply {
                    setSsid(ssid)
                    // MacAddress.fromString throws IllegalArgumentException for a malformed
                    // address, so a bad bssid fails here before any request is made.
                    bssid?.let { address -> setBssid(MacAddress.fromString(address)) }
                }.build()

                val request = getNetworkRequestBuilder(networkType).setNetworkSpecifier(specifier).build()

                return requestNetwork(request, ssid, timeout, bindTraffic)
            }
        }

        /**
         * Shared by all wrappers: it decides which offered networks are acceptable and returns
         * what NetworkRequestFuture.get yields for this request.
         */
        fun requestNetwork(
            networkRequest: NetworkRequest,
            ssid: String,
            requestTimeoutMs: Int,
            bindTraffic: Boolean
        ) : BasicOperationResult<NetworkConnectionWrapper, RequestErrorCode, Throwable> {
            // The SSID filter is applied only when both coarse and fine location are granted; if
            // either is missing, the check is skipped.
            val hasLocationPermission = mContext.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    mContext.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)

            // Accept only networks whose SSID contains the requested one, when the SSID can be read
            val netwotkMatch = if (hasLocationPermission) AcceptNetworkIf { network -> WifiUtil.getSsidCompat(mContext, network)?.takeIf { ssidCompat -> ssidCompat.isNotBlank() && ssidCompat.contains(ssid) } != null } else AcceptNetworkIf { true }

            // Without those permissions, every network offered for the request is accepted. With
            // them, the match uses contains, so a request for "Cam" also accepts a network whose
            // SSID is "Cam_01".
            val future = NetworkRequestFuture(mConnectivityManager, networkRequest, requestTimeoutMs, bindTraffic, netwotkMatch)
            return future.get()
        }

    }
}
