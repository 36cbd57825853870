/*
 * Forwards three keypad calls to the wrapped API client (linking a keypad to a lock, deleting one
 * and fetching handshake keys) and returns each AuResult unchanged.
 */
package com.brabefen.luna.keypads.connectToLock.viewModels

import com.brabefen.luna.keypads.connectToLock.models.AssociateKeypadToLockModel
import com.brabefen.luna.model.keypadHandshake.KeypadHandshakeKeysResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult

class KeypadConnectToLockRepository {
    /**
     * Created once per repository, so every call shares this client.
     */
    val apiClient = BrabeFenAPIClientWrapper(BrabeFenUtils.getBrabeFenAPI())

    suspend fun associateKeypadToLock(keypadSerialNumber: String, selectedLockId: String) : AuResult<AssociateKeypadToLockModel>  {
        return apiClient.associateKeypadToLock(keypadSerialNumber =  keypadSerialNumber, selectedLockId = selectedLockId)
    }

    suspend fun deleteKeypad(keypadID: String)  : AuResult<Unit>{
        return apiClient.deleteKeypad(keypadId = keypadID)
    }

    /**
     * Named arguments keep lockID and keypadID matched even though this method takes them in the
     * opposite order.
     */
    suspend fun getKeypadHandshakeKey(lockID: String, keypadID: String) : AuResult<KeypadHandshakeKeysResponse> {
        return apiClient.getKeypadHandshakeKey(keypadId = keypadID, lockId = lockID)
    }

}
