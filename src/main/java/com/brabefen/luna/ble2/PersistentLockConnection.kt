/*
 * Extends LockConnection so that each successful open also starts a coroutine loop that sends a
 * NoOp to the lock about every 7 seconds. shutdown stops the loop by cancelling the coroutine
 * scope, then runs the base shutdown. ensureBLEConnection opens the connection if it is not
 * already open, then runs a Rx Single on the io scheduler and resumes the caller with Success or
 * Failure instead of throwing. The ping loop uses ensureBLEConnection, so a dropped connection is
 * reopened on the next ping.
 */
package com.brabefen.luna.ble2

import android.annotation.SuppressLint
import com.brabefen.luna.model.Lock
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.slf4j.LoggerFactory

/**
 * This class keeps an open connection to the lock and periodically pings the lock (sending a NoOp)
 */
class PersistentLockConnection(lock: Lock) : LockConnection(lock) {

    /**
     * The lock override getter returns this field, so it always yields the constructor's lock.
     */
    private val lock3: Lock = lock
    private val job = Job()
    /**
     * All ping loops are children of this job, so a single scope.cancel ends them.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)
    private fun stopNopPingJob() {
        scope.cancel()
        nopJobStarted = false
    }

    /**
     * Guards against a second loop when openBLConnection succeeds more than once.
     */
    private var nopJobStarted = false
    suspend fun <T> ensureBLEConnection(bleCommand: Single<T>): AuResult<T> {
        // The open result is not checked, and the command runs either way.
        if (lock.hasOpenBLConnection()) {
            logger.debug("Successful BLE connection!")
        } else {
            logger.debug("Obtaining BLE connection!")
            openBLConnection()
        }
        // Suspends until the Single finishes. Both the success and error paths resume with a
        // value, so the caller never sees an exception from the command.
        return suspendCancellableCoroutine { cont ->
            bleCommand.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnSuccess {
                // The empty lambda is the onCancellation handler, so the result is dropped if the
                // caller was already cancelled.
                cont.resume(AuResult.Success(it)) { }
            }.doOnError { throwable: Throwable ->
                logger.error("Error sending ble command")
                cont.resume(AuResult.Failure(throwable)) { }
            }.subscribe({ }, { })
        }
    }

    override val lock: Lock
        get() = lock3

    override suspend fun openBLConnection(): AuResult<Lock> {
        val result = super.openBLConnection()
        // Only a successful open starts the ping loop, and nopJobStarted limits it to one loop.
        if (result is AuResult.Success) {
            logger.info("Connecting to lock is successful Starting noopintjob")
            startNopPingJob()
        } else {
            logger.error(
                "Error connecting to lock {}",
                BrabeFenUtils.idLogHash(lock.id)
            )
        }
        return result
    }

    override fun shutdown() {
        // The loop is stopped first so it can't send a NoOp while the base shutdown is running.
        stopNopPingJob()
        super.shutdown()
    }

    /**
     * Sends a NoOp to the lock every 7 seconds while the scope is active.
     */
    @SuppressLint("AutoDispose")
    fun startNopPingJob() {

        // The delay comes after each NoOp completes, so the real period is 7000 ms plus the time
        // the command takes.
        val nopLoopIntervalMs = 7000L

        if (!nopJobStarted) {
            nopJobStarted = true

            scope.launch {
                // isActive turns false once the scope is cancelled, and delay also ends on
                // cancellation.
                while (isActive) {

                    logger.info("Sending NoOp command")
                    // The AuResult is ignored; a failed NoOp is only logged and the loop carries
                    // on.
                    ensureBLEConnection(Single.fromCallable { lock.sendNop() })
                    delay(nopLoopIntervalMs)
                }
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(
            PersistentLockConnection::class.java
        )
    }
}
