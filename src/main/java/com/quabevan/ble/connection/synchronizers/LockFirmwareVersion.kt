/*
 * Asks the remote repository for firmware updates, passing the connected lock's id and current
 * firmware versions.
 */
package com.quabevan.ble.connection.synchronizers

import com.quabevan.BrabeFen
import com.quabevan.ble.connection.Connection
import com.quabevan.network.AuResult

class LockFirmwareVersion(
    mLockConnection: Connection
) {

    private val connection: Connection = mLockConnection

    suspend fun checkForUpdates(): AuResult<FirmwareUpdateInfoResponse>? {
        // Returns null, not a failure, when the lock has no id.
        val lockId = connection.lock.id ?: return null
        return BrabeFen.remoteRepo.checkForFirmwareUpdates(
            lockId,
            connection.lock.firmwareVersions
        )
    }
}
