/*
 * Builds a Retrofit API for the window actuator hub whose sockets are opened on a given Android
 * Network, with no proxy and with the base URL read from the mutable companion field hubRoot. Each
 * call to createBridgeAPI builds a fresh OkHttp client, so the network passed in applies only to
 * the API it returns. A change to hubRoot affects only APIs built after the change.
 */
package com.brabefen.luna.network.http

import android.net.Network
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.utils.withDebugOption
import io.reactivex.schedulers.Schedulers
import java.net.Proxy
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.slf4j.LoggerFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class WindowActuatorHubConnectionInterfaceFactory {

    fun createBridgeAPI(network: Network) : WindowActuatorHubAPI {
        logger.debug("Creating window actuator hub API for specific network")

        return Retrofit.Builder()
            .baseUrl(hubRoot)
            .validateEagerly(true)
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(
                    Schedulers.io()
                )
            )
            .addConverterFactory(GsonConverterFactory.create(GsonSingleton.get()))
            .client(
                OkHttpClient.Builder()
                    .proxy(Proxy.NO_PROXY)
                    .addInterceptor(
                        HttpLoggingInterceptor()
                            .setLevel(
                                withDebugOption(
                                    HttpLoggingInterceptor.Level.BASIC,
                                    HttpLoggingInterceptor.Level.BODY))
                    )
                    // Route the hub's traffic over the given network
                    .socketFactory(network.socketFactory)
                    .build()
            )
            .build()
            .create(WindowActuatorHubAPI::class.java)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(WindowActuatorHubConnectionInterfaceFactory::class.java.simpleName)

        /** Where the hub's local service is reached: its fixed address on its own access point. */
        @JvmStatic
        var hubRoot: String = "http://192.168.10.1/"
    }
}
