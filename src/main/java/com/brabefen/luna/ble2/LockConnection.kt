/*
 * Wraps a Lock's Bluetooth connection calls for coroutine code. openBLConnection turns the lock's
 * Rx connection stream into one suspending AuResult. openBLConnectionFlow exposes the raw stream
 * as a Flow, and the two shutdown methods close the connection.
 */
package com.brabefen.luna.ble2

import com.brabefen.luna.model.Lock
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import io.reactivex.Flowable
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.slf4j.LoggerFactory

open class LockConnection(
    open val lock: Lock
) {
    /**
     * Returns Success at once if the lock already has an authorized connection. Otherwise it waits
     * up to 30 seconds for an emission with an authorized connection. It resolves to Failure on a
     * stream error, a recorded Bluetooth error, a timeout, or the stream ending first.
     */
    open suspend fun openBLConnection(): AuResult<Lock> = suspendCancellableCoroutine { cont ->
            if (lock.hasAuthorizedConnection()) {
                cont.resume(AuResult.Success(lock))
                return@suspendCancellableCoroutine
            }
            // Clears any error left by an earlier attempt, so it cannot fail the switchMap check
            // below.
            lock.clearBluetoothConnectionError()

            val disposable = lock.openBLConnection(null)
                .switchMap<Lock> {
                    if (lock.bluetoothConnectionError == null) {
                        Flowable.just<Lock>(lock)
                    } else Flowable.error<Lock>(Throwable("Bluetooth Error"))
                }
                .filter { lock1: Lock -> lock1.hasAuthorizedConnection() }
                .firstOrError()
                .timeout(30, java.util.concurrent.TimeUnit.SECONDS)
                .subscribe(
                    {
                        cont.resume(AuResult.Success(it))
                    },
                    { e: Throwable ->
                        logger.error(
                            "Error connecting to lock {}",
                            BrabeFenUtils.idLogHash(lock.id)
                        )
                        cont.resume(AuResult.Failure(e))
                    }
                )
            // Cancelling the coroutine disposes the Rx subscription.
            cont.invokeOnCancellation { disposable.dispose() }
        }

    open fun openBLConnectionFlow(): Flow<Lock> {
        val flowable1 = lock.openBLConnection(null)

        return flowable1.asFlow()
    }

    open fun shutdown() {
        lock.closeBLConnection()
    }

    open fun shutdownNow() {
        lock.closeBLConnection(0)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(LockConnection::class.java.simpleName)
    }
}
