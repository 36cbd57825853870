/*
 * Picks the transport a lock should use for a connection request. Every non-seamless mode is
 * returned as given. Seamless modes are re-ranked by checking, on the IO dispatcher, whether the
 * lock has remote connect, whether BLE is already authorized or opens, and whether its smart
 * device is online. That smart device is checked in a fixed order: bridge first, then hub, then
 * remote device. The hub and remote-device checks fetch fresh lock info and write it into the
 * passed Lock in place, so callers see the updated fields.
 */
package com.brabefen.luna.system.credential

import androidx.annotation.VisibleForTesting
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.model.remoteDevice.RemoteDeviceStatus
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.orchestra.util.mapBothValue
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Uses the repositories for bridge online status and for fresh lock info in the hub and
 * remote-device checks.
 */
class ChooseTransportModeForLockUseCase @Inject constructor(
    private val bridgeRepository: BridgeRepository,
    private val lockRepository: LockRepository
) {

    /**
     * Sorts the seamless connection types by priority.
     *
     * here is the logic of checking the smartConnect,
     * - Check if the Lock has a Bridge, check if it is online
     * - Check if the Lock owns a Hub, get the Hub status from the lock info
     * - Check if has a Remote Device (when video streaming is enabled), check its online status.
     */

    companion object {
        /**
         * Lives in the companion object so the nested function objects below can log through it.
         */
        val LOG: Logger = LoggerFactory.getLogger(ChooseTransportModeForLockUseCase::class.java.simpleName)
    }

    /**
     * Used as the zip function for the bridge check. It yields true only when the bridge is
     * reported online and the remote lock status has a known state. For example, online true with
     * an unknown state gives false.
     */
    private object BridgeOnlineAndKnownStateCombiner : (Boolean, RemoteLockStatus) -> Boolean {
        override fun invoke(bridgeOnline: Boolean, remoteStatus: RemoteLockStatus): Boolean {
            val hasRemoteStatus = remoteStatus.hasKnownState()
            LOG.debug("bridgeOnline: $bridgeOnline \t hasRemoteStatus: $hasRemoteStatus, we can use the Transport Bridge")
            return bridgeOnline && remoteStatus.hasKnownState()
        }
    }

    /**
     * Turns any failure from the lock-info fetch into false, so the hub check reports "offline"
     * rather than an error.
     */
    private object ErrorToFalseMapper : (Throwable) -> Boolean {
        override fun invoke(throwable: Throwable) = false
    }

    /**
     * Passed to onErrorReturn, so an error emitted by either zipped Single ends the check with
     * false instead of failing the coroutine.
     */
    private fun logRemoteBridgeError(error: Throwable): Boolean {
        LOG.debug("error to got remote bridge, error ${error.message}, we can't use the Transport Bridge ")
        return false
    }

    /**
     * Same mapping as ErrorToFalseMapper, used by the remote-device check.
     */
    private object ErrorToFalseFallback : (Throwable) -> Boolean {
        override fun invoke(throwable: Throwable) = false
    }

    /**
     * Callers reach this only after checking that lock.bridge is not null. The Rx path runs when
     * the bridge-online feature check is off or the bridge is not hyperbridge-enabled. Only the
     * other case uses the AuResult-based lookup, which ignores the remote lock status.
     */
    private suspend fun checkBridgeOnline(lock: Lock, bridgeRepository: BridgeRepository): Boolean {
        val lockBridge = lock.bridge
        return if (!AppFeaturesModel.enableCheckForBridgeIsOnline() || !lockBridge.isHyperbridgeEnabled) {
            LOG.debug("start choosing transport mode")
            try {
                // Exceptions thrown while building the Singles land in the catch below. Errors
                // they emit later are handled by onErrorReturn.
                val bridgeOnline = bridgeRepository.isBridgeOnlineRx(lockBridge.id)
                val remoteLockStatus = BrabeFenAPIClient.getRemoteLockStatus(lock)
                return Single.zip(bridgeOnline, remoteLockStatus, BridgeOnlineAndKnownStateCombiner)
                    .onErrorReturn(::logRemoteBridgeError).await()
            } catch (e: Exception) {
                LOG.debug("error to got remote bridge, error ${e.message}, we can't use the Transport Bridge ")
                return false
            }
        } else {
            // The Failure branch is logged as an error and treated as offline, so a lookup failure
            // never blocks choosing a mode.
            when (val bridgeStatus = bridgeRepository.isBridgeOnline(lockBridge.id)) {
                is AuResult.Success -> {
                    LOG.debug("start judging lock's bridge's status: ${bridgeStatus.value}")
                    bridgeStatus.value
                }
                is AuResult.Failure -> {
                    LOG.error("get bridge online status error", bridgeStatus.error)
                    false
                }
            }
        }
    }

    /**
     * The first matching branch wins. A lock with both a bridge and a hub is judged only by its
     * bridge. Null means no smart device applies, which callers treat differently from false.
     */
    private suspend fun checkSmartConnectOnline(lock: Lock): Boolean? {
        return when {
            // has the special Bridge smart device. Need to check the online status of the smart device
            lock.bridge != null -> {
                LOG.debug("The smartphone has a smart Connect. check the online status of the smart Connect.")
                checkBridgeOnline(lock, bridgeRepository)
            }
            // has the special Hub smart device
            lock.hasHub() -> {
                LOG.debug("The smartphone has a smart Hub. check the online status of the smart Hub.")
                getHubOnlineStatus(lockRepository, lock)
            }
            // has the smart device.
            lock.hasRemoteDevice() && AppFeaturesModel.isVideoStreamingEnabled() -> {
                LOG.debug("The smartphone has a remote device. check the online status of the smart device.")
                getRemoteOnlineStatus(lockRepository, lock)
            }
            else -> {
                LOG.debug("The smart Connect now is not available, we prefer BLE connection")
                null
            }
        }
    }

    /**
     * Only Seamless requests can change. BLEOnly, ConnectOnly and BLEWeakReference are passed
     * through unchanged.
     */
    suspend operator fun invoke(lock: Lock, requestTransport: TransportMode): TransportMode {
        val updateRequestTransport: TransportMode = when (requestTransport) {
            is TransportMode.BLEOnly -> requestTransport
            is TransportMode.ConnectOnly -> requestTransport
            is TransportMode.BLEWeakReference -> requestTransport
            is TransportMode.Seamless -> {
                LOG.debug("Seamless, chosen again")
                rePrioritySeamlessMode(lock, requestTransport)
            }
        }
        LOG.debug("original TransportMode is $requestTransport, update TransportMode to $updateRequestTransport")
        return updateRequestTransport
    }

    /**
     * The dispatcher defaults to IO because BLE opening and the network status checks run inside.
     */
    private suspend fun rePrioritySeamlessMode(
        lock: Lock,
        requestTransport: TransportMode.Seamless,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): TransportMode = withContext(dispatcher) {
        // Without remote connect, every Seamless subtype falls back to BLEOnly and no checks run.
        if (!lock.hasRemoteConnect()) {
            LOG.debug("Do not have bridge, using the BLE only")
            return@withContext TransportMode.BLEOnly(requestTransport.connection)
        }
        when (requestTransport) {
            // if the request transport is PreferBLE
            is TransportMode.Seamless.PreferBLE -> {
                LOG.debug("Check BLE firstly")
                // BLE opening and the smart-device check start together so the smart-device result
                // is ready if BLE fails. Because withContext waits for its child coroutines, even
                // the early returns below complete only after both have finished.
                val bleAsyncDeferred = async { requestTransport.connection.open(lock) }
                val smartConnectAsyncDeferred = async { checkSmartConnectOnline(lock) }
                // if the lock has BLE connection, then prefer BLE
                if (lock.hasAuthorizedConnection()) {
                    LOG.debug("We have BLE connection, so don't check smart Connect.")
                    return@withContext TransportMode.Seamless.PreferBLE(requestTransport.connection)
                }
                val bleOpenResult = bleAsyncDeferred.await()
                // Any non-Success result from opening BLE falls through to the smart-device
                // result.
                if (bleOpenResult is AuResult.Success) {
                    LOG.debug("We have BLE connection, so don't check smart Connect.")
                    return@withContext TransportMode.Seamless.PreferBLE(requestTransport.connection)
                }
                val isSmartConnectOnline = smartConnectAsyncDeferred.await()
                // Both false and null give BLEOnly here. In the other branch, false gives
                // PreferBLE.
                if (isSmartConnectOnline == true) {
                    LOG.debug("The smart Connect now is available")
                    TransportMode.Seamless.PreferConnect(requestTransport.connection)
                } else {
                    TransportMode.BLEOnly(requestTransport.connection)
                }
            }
            // any other seamless mode checks the smart Connect first
            else -> {
                LOG.debug("Check smart Connect firstly")
                // Runs sequentially with no BLE attempt. The mode depends only on the smart-device
                // result.
                val isSmartConnectOnline = checkSmartConnectOnline(lock)
                if (isSmartConnectOnline != null) {
                    LOG.debug("re-priority the seamless transport")
                    if (isSmartConnectOnline) {
                        LOG.debug("The smart Connect now is available")
                        TransportMode.Seamless.PreferConnect(requestTransport.connection)
                    } else {
                        TransportMode.Seamless.PreferBLE(requestTransport.connection)
                    }

                } else {
                    // Reached when remote connect is reported but there is no bridge, no hub, and
                    // no remote device with video streaming enabled.
                    LOG.debug("It is impossible to reach here. hasRemoteConnect but do not have bridge and hub")
                    TransportMode.BLEOnly(requestTransport.connection)
                }
            }
        }
    }

    // utils function for checking online status
    @VisibleForTesting
    suspend fun getHubOnlineStatus(lockRepository: LockRepository, lock: Lock): Boolean? {
        // Replaces the lock's fields with the fetched lock info before reading the hub flag, so
        // isHubOnline reflects the server response. A failed fetch yields false.
        return lockRepository.getLockInfoJsonObject(lock.id).mapBothValue({ lockResponse ->
            lock.update(Lock(lockResponse))
            lock.isHubOnline()
        }, ErrorToFalseMapper)
    }

    /**
     * Like the hub check, but online only when the refreshed remote device exists and its status
     * is ONLINE. A missing device or a failed fetch gives false.
     */
    @VisibleForTesting
    suspend fun getRemoteOnlineStatus(lockRepository: LockRepository, lock: Lock): Boolean? {
        return lockRepository.getLockInfoJsonObject(lock.id).mapBothValue({ lockResponse ->
            lock.update(Lock(lockResponse))
            lock.remoteDevice?.currentStatus == RemoteDeviceStatus.ONLINE
        }, ErrorToFalseFallback)
    }
}
