/*
 * Declares the remote operations the data layer relies on. They are a two-step secure-connection
 * exchange for a lock, plus suspend functions that fetch or update users, houses, locks and
 * keypads and wrap most results in AuResult.
 */
package com.quabevan.data

import com.quabevan.ble2.LockAction
import com.quabevan.model.House
import com.quabevan.model.Keypad
import com.quabevan.model.Lock
import com.quabevan.model.User
import com.quabevan.model.data.capabilities.KeypadCapabilities
import com.quabevan.network.AuResult
import com.google.gson.JsonObject

interface Remote {
    /**
     * Both connection calls are blocking rather than suspend, and both declare
     * InterruptedException, so callers must handle an interrupted thread.
     */
    @Throws(InterruptedException::class)
    fun beginSecureConnection(lockID: String, mRand1: Int, mRand2: Int, intent: String?): ByteArray
    @Throws(InterruptedException::class)
    fun finalizeSecureConnectionAndWait(lockID: String, bluetoothResponse: ByteArray): IntArray

    suspend fun capabilities(keypad: Keypad): AuResult<KeypadCapabilities>
    suspend fun currentUser(): AuResult<User>
    suspend fun house(id: String): AuResult<House>
    suspend fun houses(): AuResult<List<House>>
    /**
     * keypadsForLock returns a plain list with no AuResult wrapper, unlike the other suspend
     * calls.
     */
    suspend fun keypadsForLock(lock: Lock): List<Keypad>
    suspend fun locks(): AuResult<List<Lock>?>
    suspend fun logLockOperation(lock: Lock, lockAction: LockAction): AuResult<Boolean>
    suspend fun lock(id: String): AuResult<Lock?>
    suspend fun updateLock(id: String, body: JsonObject): AuResult<Lock?>
    suspend fun user(id: String): AuResult<User>
}
