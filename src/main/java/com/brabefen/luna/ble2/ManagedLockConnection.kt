/*
 * Keeps at most one LockConnection at a time and sends opens, parameter writes and keypad writes
 * through it. An open reuses the held connection when the lock id matches, fails when a different
 * lock is held, and creates a new LockConnection when none is held. close drops the connection so
 * a later open can start again, while shutdownNow also sets a permanent flag that makes every
 * later open or openFlow fail.
 */
package com.brabefen.luna.ble2

import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.Lock
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.rx2.await

/**
 * This class manages the connection lifecycle to a lock (Open to EOL).
 *
 */
class ManagedLockConnection {
    /**
     * Null until the first open, and set back to null by close.
     */
    var connection: LockConnection? = null
    /**
     * Set only by shutdownNow and never cleared, so this instance can't be opened again
     * afterwards.
     */
    private val shutdown = AtomicBoolean()

    fun close() {
        connection?.shutdownNow()
        connection = null
    }

    /**
     * Open the connection to the lock.
     *
     */
    suspend fun open(lock: Lock): AuResult<Lock> {
        if (shutdown.get()) {
            return AuResult.Failure(IllegalStateException("connection shutdown"))
        }
        // Local copy so the null check and the lock id comparison both see the same connection
        // even if the property is reassigned.
        val connection = connection
        return if (connection != null) {
            if (connection.lock.id == lock.id) {
                connection.openBLConnection()
            } else {
                // This inner return leaves open directly and skips the trailing elvis. The held
                // connection stays open, so the caller must close it before switching locks.
                return AuResult.Failure(IllegalStateException("still connected another lock"))
            }
        } else {
            this.connection = LockConnection(lock)
            // This is null only if the property was cleared between these two lines; the trailing
            // elvis then returns a Failure.
            this.connection?.openBLConnection()
        } ?: AuResult.Failure(IllegalStateException("should be not possible"))
    }

    fun openFlow(lock: Lock): Flow<Lock> {
        if (shutdown.get()) {
            throw IllegalStateException("connection shutdown")
        }
        val connection = connection
        return if (connection != null) {
            if (connection.lock.id == lock.id) {
                connection.openBLConnectionFlow()
            } else {
                // Unlike open, this reports the refusal by throwing instead of returning a
                // Failure.
                throw IllegalStateException("still connected another lock")
            }
        } else {
            this.connection = LockConnection(lock)
            this.connection?.openBLConnectionFlow() ?: emptyFlow()
        }
    }

    /** True while the open connection's lock is authorized. */
    fun isConnected(): Boolean = connection?.lock?.hasAuthorizedConnection() == true

    /** Writes one integer parameter over the open connection. */
    suspend fun setIntegerParameter(name: String, value: Int) {
        // Throws when nothing is open, whereas set wraps the same condition in a Failure.
        val connection = connection ?: throw IllegalStateException("not connected")
        connection.lock.setParameterOverBLE(name, value).await()
    }

    /** Applies the keypad-parameter writer to the connected lock's keypad. */
    suspend fun set(setParameters: (Keypad) -> Single<Boolean>): AuResult<Boolean> = try {
        val lock = connection?.lock ?: throw IllegalStateException("not connected")
        AuResult.Success(setParameters(lock.keypad).await())
    } catch (e: Exception) {
        // The catch also covers the missing-connection exception and any error from the writer's
        // Single.
        AuResult.Failure(e)
    }

    fun shutdownNow() {
        shutdown.set(true)
        // The flag is set before close, so an open that runs after this call is refused instead of
        // creating a fresh connection.
        close()
    }
}
