/*
 * Pushes a lock's pending offline handshake key changes to the lock over the shared Bluetooth
 * connection. It can first refresh the lock info over Bluetooth, then reloads the lock from the
 * repository so the pending key lists are current. With an Admin connection it deletes keys, then
 * writes new ones, reporting each step to the repository. The lock info is marked synced and put
 * in the peripheral cache at the end, or at once when nothing is pending. invokeRx wraps the
 * suspend call as an Rx Completable.
 */
package com.brabefen.luna.ble2

import android.annotation.SuppressLint
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.ble2.BrabeFenEncryption
import com.brabefen.ble2.PeripheralInfoCache
import com.brabefen.luna.model.Lock
import com.brabefen.luna.orchestra.util.mapBoth
import com.brabefen.luna.orchestra.util.onError
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.util.Data
import com.bradalia.ble2.exceptions.BluetoothException
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable
import org.slf4j.LoggerFactory
import javax.inject.Inject

/**
 * Update a specific lock with the offline keys
 *
 * This will update the lock with all the created/deleted keys
 */

class SyncOfflineKeyUseCase @Inject constructor(
    private val lockRepository: LockRepository
) {

    companion object {
        private val logger = LoggerFactory.getLogger(SyncOfflineKeyUseCase::class.java.simpleName)
    }

    @SuppressLint("MissingPermission")
    @Throws(InterruptedException::class, BluetoothException::class)
    suspend operator fun invoke(
        lock: Lock,
        refreshLockInfo: Boolean
    ) {
        val agent = BrabeFenBluetoothManager.getInstance().weakConnection
        if (refreshLockInfo) {
            agent.lockInfo.refreshAndWait(
                agent,
                lock.type,
                lock.bluetoothCapabilities
            )
        }

        // A repository error is rethrown here, aborting before anything is sent to the lock; on
        // success the fresh record is merged into the passed lock.
        lockRepository
            .getLockInfoJsonObject(lock.id)
            .mapBoth({ Lock(it.value) }, { e -> throw e.error })
            .let {
                lock.update(it)
            }

        // Copies are taken after the merge, so the loops work on the reloaded key lists.
        val newCreatedKeys = HashSet(lock.createdKeys)
        val newDeletedKeys = HashSet(lock.deletedKeys)

        // If the lock has no lock info yet, a new one is created so the synced flag can still be
        // set.
        val lockInfo = lock.lockInfo ?: lock.createLockInfo()

        if (newCreatedKeys.isEmpty() && newDeletedKeys.isEmpty()) {
            logger.info("There are no handshake keys that need to be updated on lock {}", BrabeFenUtils.idLogHash(lock.id))
            lockInfo.isHandshakeKeySynced = true
            PeripheralInfoCache.getInstance().putPeripheralInfo(lockInfo)
            return
        }

        logger.info("There are {} created keys and {} deleted keys that need to be updated on lock {}", newCreatedKeys.size, newDeletedKeys.size, BrabeFenUtils.idLogHash(lock.id))

        // Below Admin the method returns without setting the synced flag, so the keys stay pending
        // for a later run.
        val level = agent.connection().permissionLevel
        if (level != BrabeFenEncryption.PermissionLevel.Admin) {
            logger.warn("Could not update the offline keys because the Bluetooth connection has permission level {}." +
                    "You'll need to reconnect with an online key in order to update the offline keys.", level)
            return
        }

        // Deletions run before writes, so a slot that appears in both sets ends up holding the new
        // key.
        for (key in newDeletedKeys.filterNotNull()) {
            agent.sendDeleteHandshakeKeyAndWait(key.slot)

            // The stored handshake key is cleared only when its slot was just deleted on the lock.
            if (lockInfo.handshakeKeyIndex == key.slot) {
                lockInfo.clearHandshakeKey()
            }

            // Repository failures are only logged; the loop goes on with the next key.
            lockRepository.putDidUpdateOfflineKey(lock.id, "deleted", key).onError {
                logger.warn("Updating Offline keys failed with error", it)
            }
        }

        for (key in newCreatedKeys.filterNotNull()) {

            val handshakeKey = Data.hexToBytes(key.key)
            agent.sendWriteHandshakeKeyAndWait(handshakeKey, key.slot)

            lockRepository.putDidUpdateOfflineKey(lock.id, "loaded", key)
                .onError {
                    logger.warn("Updating Offline key failed with error. This could occur if the key has already been loaded.", it)
                }

            // Only user keys are recorded in the lock info; other keys are written to the lock but
            // not stored locally.
            if (key.isUserKey) { // we are only updating the user key
                lockInfo.setHandshakeKey(handshakeKey, key.slot)
            } else {
                logger.debug("The slot is ${key.slot}, can't be updated for this lock info")
            }
        }

        // Reached only after every pending key was sent without an exception.
        lockInfo.isHandshakeKeySynced = true
        PeripheralInfoCache.getInstance().putPeripheralInfo(lockInfo)
    }

    @Throws(InterruptedException::class, BluetoothException::class)
    fun invokeRx(lock: Lock, refreshLockInfo: Boolean): Completable {
        return rxCompletable { invoke(lock, refreshLockInfo) }
    }
}
