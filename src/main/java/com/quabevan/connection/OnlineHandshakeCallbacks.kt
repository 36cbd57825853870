package com.quabevan.connection

import com.brabefen.ble2.exceptions.BackendServerException
import com.quabevan.BrabeFen
import com.quabevan.ble2.BrabeFenEncryption

/**
 * The server's half of an online handshake: it turns the phone's randoms into the packet the lock
 * takes, and the lock's answer into the session's randoms and the phone's permission. Both calls
 * block until the server answers; any failure reaches the handshake as BackendServerException.
 */
object OnlineHandshakeCallbacks : BrabeFenEncryption.HttpInterface {

    @JvmStatic
    fun getInstance(): OnlineHandshakeCallbacks = this

    @Throws(BackendServerException::class, InterruptedException::class)
    override fun beginSecureConnection(lockId: String, mRand1: Int, mRand2: Int, intent: String?): ByteArray =
        try {
            BrabeFen.remoteRepo.beginSecureConnection(lockId, mRand1, mRand2, intent)
        } catch (e: InterruptedException) {
            throw e
        } catch (e: Exception) {
            throw BackendServerException("beginSecureConnection failed for lock %s: %s", lockId, e.toString())
        }

    @Throws(BackendServerException::class, InterruptedException::class)
    override fun finalizeSecureConnection(lockId: String, responseBytes: ByteArray): IntArray =
        try {
            BrabeFen.remoteRepo.finalizeSecureConnectionAndWait(lockId, responseBytes)
        } catch (e: InterruptedException) {
            throw e
        } catch (e: Exception) {
            throw BackendServerException("finalizeSecureConnection failed for lock %s: %s", lockId, e.toString())
        }
}
