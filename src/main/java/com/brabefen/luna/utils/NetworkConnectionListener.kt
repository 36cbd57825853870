/*
 * Turns ConnectivityManager network callbacks into one shared Flow of booleans that reports
 * whether any internet-capable network is available. The callback is registered when the first
 * collector arrives and unregistered when the last one leaves, and the latest value is replayed to
 * new collectors. The same flow is offered as a Flow and as LiveData, while isCurrentlyConnected
 * gives a one-off synchronous reading.
 */
package com.brabefen.luna.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.os.trace
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.brabefen.luna.dagger.ApplicationScope
import com.brabefen.luna.dagger.IODispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A network connection listener associated with application scope. Callbacks are managed
 * using a coroutine channel on an app scope.
 */
class NetworkConnectionListener @Inject constructor(
    context: Context,
    @ApplicationScope
    private val applicationScope: CoroutineScope,
    @IODispatcher
    private val dispatcher: CoroutineDispatcher,

) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(NetworkConnectionListener::class.java)
    }

    /**
     * When this is null, the flow emits false and closes, and isCurrentlyConnected returns false.
     */
    private val connectivityManager: ConnectivityManager? = context.getSystemService(ConnectivityManager::class.java)


    /**
     * Each call wraps the shared flow in a new LiveData, so all observers share one network
     * callback.
     */
    fun getIsConnectedLiveData(): LiveData<Boolean> {
        return connectedFlow.asLiveData()
    }

    private val connectedFlow: Flow<Boolean> = callbackFlow {
        trace("NetworkConnectionListener.callbackFlow") {
            connectivityManager?.let {
                val callback = object : ConnectivityManager.NetworkCallback() {

                    // Tracks every available network so that losing one of several still reports
                    // true: with Wi-Fi and cellular both up, losing Wi-Fi leaves one network and
                    // emits true.
                    private val networks = mutableSetOf<Network>()

                    override fun onAvailable(network: Network) {
                        networks.add(network)
                        trySend(true)
                        logger.info("onAvailable->networks.size: {}", networks.size)
                    }

                    override fun onLost(network: Network) {
                        networks.remove(network)
                        trySend(networks.isNotEmpty())
                        logger.info("onLost->networks.size: {}", networks.size)
                    }
                }
                trace("NetworkConnectionListener.registerNetworkCallback") {
                    // only care about internet capability
                    val request = NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build()
                    it.registerNetworkCallback(request, callback)
                    logger.info("registerNetworkCallback")
                }
                // grab the current state when initially registering
                trySend(isCurrentlyConnected())
                awaitClose {
                    it.unregisterNetworkCallback(callback)
                    logger.info("unregisterNetworkCallback")
                }
            } ?: run {
                trySend(false)
                close()
            }
        }
    }.flowOn(dispatcher)
        .shareIn(applicationScope, SharingStarted.WhileSubscribed(), 1)
        .conflate()

    fun isConnected(): Flow<Boolean> {
        return connectedFlow
    }

    fun isCurrentlyConnected(): Boolean {
        val manager = connectivityManager ?: return false
        return manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }
}
