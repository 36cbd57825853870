/*
 * Brings the lock's offline handshake keys in line with the server. It fetches the lock record,
 * clears the slot of each deleted key on the lock, then writes each created key into its slot,
 * reporting every change back to the server. Deletions run before creations, so a slot listed in
 * both ends up holding the new key.
 */
package com.quabevan.ble.connection.synchronizers

import com.quabevan.BrabeFen
import com.quabevan.Log
import com.quabevan.ble.connection.Connection
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.network.AuResult
import com.quabevan.util.Data

class OfflineKeySynchronizer(
    lockConnection: Connection
) {

    private val connection: Connection = lockConnection


    suspend fun updateOfflineKeys() {
        Log.d("LockConnection", "updateOfflineKeys")
        // Without a lock id nothing is fetched or sent.
        val lockId = connection.lock.id ?: return
        val remoteRepo = BrabeFen.remoteRepo
        when (val networkResult = remoteRepo.lock(lockId)) {
            is AuResult.Success -> {
                val lock = networkResult.value
                val offlineKeys = lock.offlineKeys
                val deleted = offlineKeys?.deleted
                val created = offlineKeys?.created
                Log.d("LockConnection", "deleted:" + deleted?.size + " created:" + created?.size)
                if (offlineKeys != null && deleted != null) {
                    for (deletedKey in deleted) {
                        // Each key is reported to the server right after its lock command, before
                        // the next key is handled.
                        connection.send(Command.DeleteHandshakeKey(deletedKey.slot))
                        BrabeFen.remoteRepo.putDidUpdateOfflineKeyAndWait(
                            lockId,
                            "deleted",
                            deletedKey
                        )
                    }
                }
                if (offlineKeys != null && created != null) {
                    for (createdKey in created) {
                        // The key's hex string is turned into bytes before it is written to its
                        // slot.
                        val bytes = Data.hexToBytes(createdKey.key)
                        connection.send(Command.WriteHandshakeKey(bytes, createdKey.slot))
                        BrabeFen.remoteRepo.putDidUpdateOfflineKeyAndWait(
                            lockId,
                            "loaded",
                            createdKey
                        )
                    }
                }
            }
            is AuResult.Failure -> {
                Log.e("OfflineKeySynchronizer", "Failed to retrieve lock")
            }
        }
    }
}
