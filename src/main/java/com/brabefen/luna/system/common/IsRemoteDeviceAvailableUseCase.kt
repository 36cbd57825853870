/*
 * Decides whether a lock can be reached remotely by checking the first connection the lock has, in
 * order: bridge, then hub, then remote device. The other kinds are not consulted. The bridge check
 * asks the bridge repository whether the bridge is online and may also need the lock repository to
 * know the lock's status. The hub and remote-device checks fetch lock info, apply it to the passed
 * lock and read a flag from it. A failed lookup gives false rather than an error.
 */
package com.brabefen.luna.system.common

import androidx.annotation.VisibleForTesting
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.model.remoteDevice.RemoteDeviceStatus
import com.brabefen.luna.orchestra.util.mapBothValue
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.utils.AuResult
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

class IsRemoteDeviceAvailableUseCase @Inject constructor(
    private val bridgeRepository: BridgeRepository,
    private val lockRepository: LockRepository
) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(IsRemoteDeviceAvailableUseCase::class.java.simpleName)
    }

    /**
     * Online only if the repository reports the bridge online and, unless the hyperbridge shortcut
     * applies, the lock's status is known.
     */
    private suspend fun getBridgeOnlineStatus(
        lock: Lock,
        bridgeRepo: BridgeRepository,
        lockRepo: LockRepository
    ): Boolean {
        val bridge: Bridge = lock.bridge
        return when (val bridgeOnline = bridgeRepo.isBridgeOnline(bridge.getID())) {
            is AuResult.Success -> {
                LOG.debug("start judging lock's bridge's status: ${bridgeOnline.value}")
                if (bridgeOnline.value) {
                    // An online hyperbridge is enough; otherwise the lock's status must be known too
                    if (AppFeaturesModel.enableCheckForBridgeIsOnline() && bridge.isHyperbridgeEnabled) {
                        true
                    } else {
                        lockRepo.hasKnownStatus(lock.getID())
                    }
                } else {
                    false
                }
            }
            is AuResult.Failure -> {
                // A failed query counts as offline, so callers never see the error itself.
                LOG.error("get bridge online status error", bridgeOnline.error)
                false
            }
        }
    }

    @VisibleForTesting
    suspend fun getHubOnlineStatus(lockRepository: LockRepository, lock: Lock): Boolean {
        return lockRepository.getLockInfoJsonObject(lock.getID()).mapBothValue({
            // Mutates the caller's lock with the fetched info before reading the flag, so the
            // caller also sees the refreshed state.
            lock.update(Lock(it))
            lock.isHubOnline
        }, {
            false
        })
    }

    @VisibleForTesting
    suspend fun getRemoteOnlineStatus(lockRepository: LockRepository, lock: Lock): Boolean {
        return lockRepository.getLockInfoJsonObject(lock.getID()).mapBothValue({
            lock.update(Lock(it))
            // A missing remote device gives null, which is not ONLINE, so the result is false.
            lock.remoteDevice?.currentStatus == RemoteDeviceStatus.ONLINE
        }, {
            false
        })
    }

    suspend operator fun invoke(lock: Lock): Boolean {
        // Branch order is priority: a lock with both a bridge and a hub is judged only by its
        // bridge.
        return when {
            lock.hasBridge() -> {
                LOG.debug("The lock has a bridge. check the online status of the bridge.")
                getBridgeOnlineStatus(
                    lock,
                    bridgeRepository,
                    lockRepository
                )
            }
            lock.hasHub() -> {
                LOG.debug("The lock has a hub. check the online status of the hub.")
                getHubOnlineStatus(lockRepository, lock)
            }
            lock.hasRemoteDevice() -> {
                LOG.debug("The lock has a remote device. check the online status of the remote device.")
                getRemoteOnlineStatus(lockRepository, lock)
            }
            else -> {
                LOG.debug("The Wi-Fi connect now is not available")
                false
            }
        }
    }
}
