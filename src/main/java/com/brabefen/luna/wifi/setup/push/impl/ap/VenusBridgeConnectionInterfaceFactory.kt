/*
 * Builds the bridge API client for one Wi-Fi network and returns it in a plain
 * BridgeAPCommunicationsAPIWrapper. The OkHttp client skips any proxy and opens its sockets
 * through the given network's socket factory. Retrofit targets WIFI_DEVICE_LOCAL_IP with eager
 * validation, the JSONObject converter ahead of Gson, and an RxJava 2 call adapter.
 */
package com.brabefen.luna.wifi.setup.push.impl.ap

import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.network.http.JSONObjectConverterFactory
import com.brabefen.luna.utils.withDebugOption
import com.brabefen.luna.utils.wifi.NetworkConnectionWrapper
import com.brabefen.luna.wifi.setup.push.intf.CommunicationsAPI
import com.brabefen.luna.wifi.setup.push.intf.WifiDeviceConnectionInterfaceFactory
import java.net.Proxy
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.slf4j.LoggerFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class VenusBridgeConnectionInterfaceFactory : WifiDeviceConnectionInterfaceFactory {

    companion object {

        /**
         * Base URL for every request, and it keeps the trailing slash that Retrofit requires of a
         * base URL.
         */
        const val WIFI_DEVICE_LOCAL_IP = "http://192.168.10.1/"

        private val logger = LoggerFactory.getLogger(VenusBridgeConnectionInterfaceFactory::class.java.simpleName)
    }

    override fun buildConnectionInterface(networkWrapper: NetworkConnectionWrapper): CommunicationsAPI {
        logger.debug("Creating bridge API for specific network {}", networkWrapper.network)

        val clientBuilder = OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
            .addInterceptor(
                HttpLoggingInterceptor().apply {
                    level = withDebugOption(HttpLoggingInterceptor.Level.BASIC, HttpLoggingInterceptor.Level.BODY)
                }
            ).apply {
                // Taking sockets from this network's factory sends the requests over that network
                // even when another network is the default.
                socketFactory(networkWrapper.network.socketFactory)
            }

        val bridgeApi = Retrofit.Builder()
            .baseUrl(WIFI_DEVICE_LOCAL_IP)
            .apply {
                // Checks every method of the API interface at create time, so a bad declaration
                // fails here instead of on the first call.
                validateEagerly(true)

                // The converter factory added first is asked first, so JSONObject types are
                // handled before Gson sees them.
                addConverterFactory(JSONObjectConverterFactory())
                addConverterFactory(GsonConverterFactory.create(GsonSingleton.get()))
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                client(clientBuilder.build())
            }
            .build()
            .create(BrabeFenAPBridgeAPI::class.java)

        return BridgeAPCommunicationsAPIWrapper(bridgeApi)
    }
}
