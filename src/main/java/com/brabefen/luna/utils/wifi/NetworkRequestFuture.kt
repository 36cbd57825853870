/*
 * Turns one ConnectivityManager network request into a blocking result. Construction starts a
 * private handler thread and registers the request, so callbacks run on that thread. Those
 * callbacks complete connectionResult with either a wrapper holding this object or a
 * NETWORK_NOT_FOUND error, and get blocks for it. close is idempotent: it drops any process
 * binding, unregisters the callback, stops the thread, cancels an unset result and releases
 * awaitOnDisconnect waiters. Closing the returned wrapper closes this object.
 */
package com.brabefen.luna.utils.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.HandlerThread

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.thread.FutureResult

import java.io.Closeable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

import org.slf4j.LoggerFactory

/**
 * [Closeable] that relinquishes the network request when closed.
 *
 * The network object and request criteria creation/storage is left up to the user.
 *
 * The NetworkRequestFuture wraps [ConnectivityManager.requestNetwork] into a [FutureResult] for easy execution.
 * A timeout may be provided.  After the timeout is hit, the result reports [RequestErrorCode.NETWORK_NOT_FOUND].
 */
class NetworkRequestFuture constructor(
    private val mConnectivityManager: ConnectivityManager,
    private val mNetworkRequested: NetworkRequest,
    private val mTimeoutMs: Int = NO_TIMEOUT,
    private val bindTraffic: Boolean = false,
    private vararg val mConditions: (Network) -> Network?
) : Closeable {

    companion object {

        /**
         * A timeout of zero or less selects the requestNetwork overload without a timeout.
         */
        const val NO_TIMEOUT = 0
        private val logger = LoggerFactory.getLogger(NetworkRequestFuture::class.java.simpleName)

    }

    /**
     * Obtains ConnectivityManager from the application context and throws IllegalStateException
     * when the service is absent.
     */
    constructor(
        context: Context,
        networkRequest: NetworkRequest,
        timeoutMs: Int = NO_TIMEOUT,
        bindTraffic: Boolean = false,
        vararg conditions: (Network) -> Network?
    ) : this(
        context.applicationContext.getSystemService(ConnectivityManager::class.java)
            ?: throw IllegalStateException("Connectivity manager is null.  Cannot proceed."),
        networkRequest,
        timeoutMs,
        bindTraffic,
        *conditions
    )


    /**
     * Marks that onAvailable accepted a network, so a later onUnavailable does not overwrite the
     * successful result.
     */
    @Volatile
    private var networkFound: Boolean = false

    /**
     * Guards close so its teardown runs at most once, even when a callback and the caller both
     * close.
     */
    private val closed: AtomicBoolean = AtomicBoolean(false)
    private val handlerThread: HandlerThread = HandlerThread(NetworkRequestFuture::class.java.simpleName)
    private val handler: Handler
    private val connectionResult: FutureResult<BasicOperationResult<NetworkConnectionWrapper, RequestErrorCode, Throwable>> =
        FutureResult()
    private val disconnectResult: FutureResult<Unit> = FutureResult()
    private val networkCallback: ConnectivityManager.NetworkCallback = NetworkStateCallback()

    /**
     * Block and wait for disconnect event.
     */
    @Throws(InterruptedException::class)
    fun awaitOnDisconnect() {
        disconnectResult.get()
    }

    /**
     * Runs after the property initializers above, so handlerThread and networkCallback already
     * exist when the request is registered here.
     */
    init {
        handlerThread.start()
        handler = Handler(handlerThread.looper)
        logger.info("Requesting Network: timeout=${mTimeoutMs}, request=${mNetworkRequested}")
        // With the timeout overload, the platform reports onUnavailable if no matching network
        // appears in time, and that callback supplies NETWORK_NOT_FOUND.
        if (mTimeoutMs <= 0) {
            mConnectivityManager.requestNetwork(mNetworkRequested, networkCallback, handler)
        } else {
            mConnectivityManager.requestNetwork(mNetworkRequested, networkCallback, handler, mTimeoutMs)
        }
    }

    /**
     * Blocks until a callback or close completes the result, and turns failures into error results
     * instead of throwing.
     */
    fun get(): BasicOperationResult<NetworkConnectionWrapper, RequestErrorCode, Throwable> {
        return try {
            connectionResult.get()
        } catch (ie: InterruptedException) {
            BasicOperationResult(RequestErrorCode.INTERRUPTED, ie)
        } catch (ce: CancellationException) {
            BasicOperationResult(RequestErrorCode.CANCELLED, ce)
        } catch (ex: Exception) {// Execution Exception
            BasicOperationResult(RequestErrorCode.UNKNOWN, ex)
        } finally {
            logger.info("Finished")
        }

    }

    override fun close() {
        if (closed.compareAndSet(false, true)) {
            logger.info("Closing")
            if (bindTraffic) {
                // Passing null clears the process-wide binding that onAvailable set when
                // bindTraffic is true.
                val success = mConnectivityManager.bindProcessToNetwork(null)
                if (success) {
                    logger.info("bindProcessToNetwork clear network binding success")
                } else {
                    logger.warn("bindProcessToNetwork clear network binding failed")
                }
            }
            // Releases the network request, so later callbacks on this request are no longer
            // delivered.
            mConnectivityManager.unregisterNetworkCallback(networkCallback)
            // quitSafely lets messages already queued on the handler thread finish before the
            // looper stops.
            handlerThread.quitSafely()
            // Only an unset result is cancelled, so a success or error already delivered by a
            // callback is kept.
            if (!connectionResult.isDone()) {
                connectionResult.cancel(false)
            }
            // Releases any caller blocked in awaitOnDisconnect, whatever the reason for closing.
            disconnectResult.set(Unit)
        }

    }

    inner class NetworkStateCallback : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            logger.debug("Callback: onAvailable (${network})")

            // Binding happens before the conditions are checked; when the network is then
            // rejected, the close call below clears the binding again.
            if (bindTraffic) {
                val success = mConnectivityManager.bindProcessToNetwork(network)
                if (success) {
                    logger.info("bindProcessToNetwork bind success")
                } else {
                    logger.warn("bindProcessToNetwork bind failure: invalid network")
                }

            }

            // With conditions given, the network is accepted only if at least one of them accepts it
            val validNetwork: Network? =
                if (mConditions.isEmpty() || mConditions.any { it.invoke(network) != null }) network else null

            // For example, with no conditions any available network is accepted; with two
            // conditions where only the second returns non-null, the network is still accepted.
            if (validNetwork != null) {
                logger.info("Network Found")
                networkFound = true
                // The wrapper holds this future as its connection, so closing the wrapper
                // unregisters the request and stops the thread.
                connectionResult.set(BasicOperationResult(NetworkConnectionWrapper(validNetwork, this@NetworkRequestFuture)))
            } else {
                logger.warn("Failed to connect to the required network")
                connectionResult.set(
                    BasicOperationResult(
                        RequestErrorCode.NETWORK_NOT_FOUND,
                        TimeoutException("Failed to connect to the specified network")
                    )
                )
                // A rejected network ends the request entirely, without waiting for another
                // network to appear.
                close()
            }

        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            logger.debug("Callback: onBlockedStatusChanged(blocked=${blocked}, net=${network})")
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            logger.debug("Callback: onCapabilitiesChanged(caps=REDACTED, net=${network})")
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            logger.debug("Callback: onLinkPropertiesChanged(props=REDACTED, net=${network})")
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            logger.debug("Callback: onLosing(maxMsToLive=${maxMsToLive}, net=${network})")
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            logger.debug("Callback: onLost(${network})")
            logger.info("Lost Connection to network unexpectedly")

            // Losing the network wakes disconnect waiters and tears down the request; a result
            // already delivered by get stays unchanged.
            disconnectResult.set(Unit)
            close()
        }

        override fun onUnavailable() {
            super.onUnavailable()
            logger.debug("Callback: onUnavailable")
            // Reports failure only when no network was accepted earlier.
            if (!networkFound) {
                logger.error("Could not connect to a specified network")
                connectionResult.set(
                    BasicOperationResult(
                        RequestErrorCode.NETWORK_NOT_FOUND,
                        TimeoutException("Could not find any available networks matching the network request criteria")
                    )
                )
                disconnectResult.set(Unit)
                close()
            }
        }

    }

}
