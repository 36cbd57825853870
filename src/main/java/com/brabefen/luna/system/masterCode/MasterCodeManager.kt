/*
 * Runs master-code operations on one lock as suspend calls that return AuResult. The public entry
 * points open the managed connection first and stop if that fails. Reads go through Rx singles,
 * either blocked on or awaited. Writes run three callback-based steps in order: set, schedule,
 * commit. Each step is turned into a suspend call with suspendCancellableCoroutine.
 */
package com.brabefen.luna.system.masterCode

import com.brabefen.ble2.proto.LockState
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.Lock
import com.brabefen.luna.utils.AuResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import kotlin.coroutines.resume

/**
 * The connection is closed only when opening fails; no method here closes it after a successful
 * operation.
 */
class MasterCodeManager(val lockConnection: ManagedLockConnection, val lock: Lock) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(MasterCodeManager::class.java)

    }

    /**
     * Any lock state other than NoMasterCode counts as having a master code. blockingGet blocks
     * the calling thread until the single completes, and any exception it throws is returned as a
     * Failure.
     */
    fun checkHasMasterCode(): AuResult<Boolean> {
        try {
            lock.sendGetLockStatusRx().blockingGet().let {
                return if (it != LockState.NoMasterCode) {
                    AuResult.Success(true)
                } else {
                    AuResult.Success(false)
                }
            }
        } catch (e: Exception) {
            LOG.error("error getting lock state", e)
            return AuResult.Failure(e)
        }
    }

    /**
     * A Success is only logged, while a Failure closes the connection before the same result is
     * handed back to the caller.
     */
    suspend fun openConnection(): AuResult<Lock> {
        val result = lockConnection.open(lock)

        if (result is AuResult.Success) {
            LOG.info("lock connect success")
        } else {
            if (result is AuResult.Failure) {
                lockConnection.close()
            }
        }

        return result
    }

    /**
     * The pin is the first element of the pair the lock answers with.
     */
    suspend fun fetchMasterPin(masterSlot: Int): AuResult<String> {
        // Stays a failure unless the lock answers with a pin
        var pinCode: AuResult<String> = AuResult.Failure(IllegalStateException("Unknown MasterPin "))

        try {
            val single = lock.sendGetUnityMasterKeyCode(masterSlot)
            // The side-effect hooks set pinCode before await returns. On error, await also throws,
            // so the catch block replaces pinCode with the caught exception.
            single.doOnError { throwable ->
                pinCode = AuResult.Failure(throwable)
            }.doOnSuccess { res ->
                pinCode = AuResult.Success(res.first)
            }.await()
        } catch (e: Exception) {
            LOG.error("Error getting UnityKeyCode due to $e")
            pinCode = AuResult.Failure(e)
        }

        return pinCode
    }

    /**
     * A null slot fails without touching the connection. A connection failure is replaced by a
     * generic IllegalAccessException, so its original cause is not passed on.
     */
    suspend fun getMasterCode(masterSlot: Int?): AuResult<String> {
        if (masterSlot == null) {
            return AuResult.Failure(IllegalAccessException("master slot is null"))
        }

        return when (val openResult = openConnection()) {
            is AuResult.Success -> {
                fetchMasterPin(masterSlot)
            }
            is AuResult.Failure -> {
                AuResult.Failure(IllegalAccessException("error getting master code"))
            }
        }
    }

    private suspend fun sendCommitMasterCode(masterPin: String, masterSlot: Int): AuResult<Unit> {
        // Suspends until commitMasterCode calls one of its callbacks. Resuming the same
        // continuation twice would throw, so only one callback may fire per call.
        return suspendCancellableCoroutine<AuResult<Unit>> { cont ->
            lock.commitMasterCode(masterPin, masterSlot, object : Lock.Callback {
                override fun onFail(throwable: Throwable) {
                    cont.resume(AuResult.Failure(throwable))
                }

                override fun onSuccess() {
                    cont.resume(AuResult.Success(Unit))
                }
            })
        }
    }

    /**
     * Unlike getMasterCode, this passes the connection failure through unchanged.
     */
    suspend fun hasMasterCode(): AuResult<Boolean> {
        return when (val result = openConnection()) {
            is AuResult.Success -> {
                checkHasMasterCode()
            }
            is AuResult.Failure -> {
                result
            }
        }
    }

    private suspend fun sendMasterCode(masterPin: String, masterSlot: Int): AuResult<Unit> {
        return suspendCancellableCoroutine<AuResult<Unit>> { cont ->
            lock.setMasterCode(masterPin, masterSlot, object : Lock.Callback {
                override fun onFail(throwable: Throwable) {
                    cont.resume(AuResult.Failure(throwable))
                }

                override fun onSuccess() {
                    cont.resume(AuResult.Success(Unit))
                }
            })
        }
    }

    /**
     * The first failing step short-circuits and its result is returned. For example, if the
     * schedule step fails, commit is never sent, but the code set in the first step is not undone.
     */
    suspend fun setMasterCodeAndCommit(masterPin: String, masterSlot: Int): AuResult<Unit> {
        return when (val response = sendMasterCode(masterPin, masterSlot)) {
            is AuResult.Success -> {
                return when (val schedResult = sendMasterCodeSchedule(masterSlot)) {
                    is AuResult.Success -> {
                        sendCommitMasterCode(masterPin, masterSlot)
                    }
                    else -> schedResult
                }
            }
            else -> {
                return response
            }
        }
    }

    /**
     * Uses the same callback-to-suspend bridge as the set and commit steps.
     */
    private suspend fun sendMasterCodeSchedule(masterSlot: Int): AuResult<Unit> {
        return suspendCancellableCoroutine<AuResult<Unit>> { cont ->
            lock.setMasterCodeSchedule(masterSlot, object : Lock.Callback {
                override fun onFail(throwable: Throwable) {
                    cont.resume(AuResult.Failure(throwable))
                }

                override fun onSuccess() {
                    cont.resume(AuResult.Success(Unit))
                }
            })
        }
    }

    /**
     * Logs the connection error and returns it. The connection has already been closed inside
     * openConnection by then.
     */
    suspend fun setMasterCode(masterPin: String, masterSlot: Int?): AuResult<Unit> {
        if (masterSlot == null) {
            return AuResult.Failure(IllegalAccessException("master slot is null"))
        }

        return when (val openResult = openConnection()) {
            is AuResult.Success -> {
                setMasterCodeAndCommit(masterPin, masterSlot)
            }
            is AuResult.Failure -> {
                LOG.error("error set master code message = ${openResult.error.localizedMessage} from lock")
                openResult
            }
        }
    }
}
