/*
 * Reads a lock's LATCH_PULL_TIME parameter as an Int, joining a coroutine scope, an Rx Single and
 * a managed BLE connection. getLockLatchTime suspends the caller and launches the work in the
 * injected scope. It resumes with 0 for a null lock, reads the parameter directly over an open
 * connection, or opens one first and reads in the success callback. bleState is shared by all
 * calls on one instance and stops a second connect while one is in progress; any path that ends
 * without a value resumes the caller with an exception.
 */
package com.brabefen.luna.ble2

import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.model.Lock
import com.brabefen.luna.utils.AuResult
import com.quabevan.LoggerFactory
import io.reactivex.Single
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

// This use case is for purely retrieving the latch time for a given lock
@StabilityInferred(parameters = 0)
class LockLatchTimeUseCase(
    private val scope: CoroutineScope
) {
    /**
     * One connection object per instance, reused by every openLockConnection call.
     */
    private val lockConnection: ManagedLockConnection = ManagedLockConnection()
    /**
     * Shared by all calls on this instance; it decides whether a new connect may start.
     */
    private var bleState: BLEState = BLEState.NOT_CONNECTED

    /**
     * Delegates unchanged to getLockLatchTime with the same defaults.
     */
    suspend fun invoke(
        lock: Lock?,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Int = getLockLatchTime(lock, dispatcher)

    /**
     * The work runs in scope, not the caller's context; the caller resumes only through
     * the continuation.
     */
    suspend fun getLockLatchTime(
        lock: Lock?,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Int = suspendCancellableCoroutine { cont ->
        scope.launch {
            try {
                when {
                    lock == null -> {
                        // A missing lock yields 0 rather than an error.
                        cont.resume(0)
                    }
                    lock.hasOpenBLConnection() -> {
                        // The !! turns a null Single into an exception, which the catch below
                        // hands to the caller.
                        parseLatchTime(lock.getParameterOverBLE("LATCH_PULL_TIME")!!) {
                            cont.resume(it)
                        }
                    }
                    else -> {
                        // onConnected runs only after a successful open, so the read lives inside
                        // that callback.
                        openLockConnection(lock, dispatcher) {
                            parseLatchTime(lock.getParameterOverBLE("LATCH_PULL_TIME")!!) {
                                cont.resume(it)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // The isActive check avoids a second resume after the continuation completed or
                // was cancelled.
                if (cont.isActive) cont.resumeWithException(e)
            }
            // Reached when nothing was delivered, e.g. the response lacked "value", the open
            // failed, or a connect was already CONNECTING so onConnected never ran; the caller
            // gets this exception instead of waiting forever.
            if (cont.isActive) cont.resumeWithException(IllegalStateException("Latch time unavailable"))
        }
    }

    private suspend fun openLockConnection(
        lock: Lock,
        dispatcher: CoroutineDispatcher,
        onConnected: suspend () -> Unit
    ) {
        // A connect starts unless one is already in progress; in CONNECTING this returns
        // without running onConnected.
        if (bleState != BLEState.CONNECTING) {
            bleState = BLEState.CONNECTING
            // Runs on dispatcher, so this function returns after the connection attempt
            // completes.
            try {
                withContext(dispatcher) {
                    when (val response = lockConnection.open(lock)) {
                        is AuResult.Success -> {
                            bleState = BLEState.CONNECTED
                            onConnected()
                        }
                        is AuResult.Failure -> {
                            bleState = BLEState.NOT_CONNECTED
                            logger.error("Error opening lock connection: ${response.error}")
                        }
                    }
                }
            } finally {
                // Handles cancellation or an exception from open before a final state was set, so
                // a later call can connect again.
                if (bleState == BLEState.CONNECTING) bleState = BLEState.NOT_CONNECTED
            }
        }
    }

    private suspend fun parseLatchTime(result: Single<JSONObject>, success: (Int) -> Unit) {
        // Suspends until the Single emits; its error propagates to getLockLatchTime's catch.
        val tracker = result.await()
        when {
            tracker.has("value") -> {
                // getInt throws JSONException if "value" is not numeric, which also reaches the
                // caller's catch.
                success(tracker.getInt("value"))
            }
            else -> {
                // Only logs; success is not called, so the caller falls through to "Latch time
                // unavailable".
                logger.error("Error parsing latch parameter from lock")
            }
        }
    }

    enum class BLEState {
        NOT_CONNECTED,
        CONNECTING,
        CONNECTED
    }

    companion object {
        private val logger = LoggerFactory.getLogger(LockLatchTimeUseCase::class.java)
    }
}
