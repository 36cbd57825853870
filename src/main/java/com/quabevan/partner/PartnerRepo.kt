/*
 * Unlocks a lock for a partner caller in three stages: it exchanges the serial number and auth key
 * for an access token and lock id, fetches the lock record, then opens a BLE connection and sends
 * the unlock through OperatorV1. A failure at any stage returns a PartnerUnlockResult.Failure with
 * an UnlockErrorCode instead of throwing. The access token is held globally on BrabeFen only for
 * the duration of the call.
 */
package com.quabevan.partner

import android.util.Log
import com.quabevan.BrabeFen
import com.quabevan.ble.connection.Connection
import com.quabevan.ble.connection.ConnectionFactory
import com.quabevan.ble.connection.decorators.ReportOperationDecorator
import com.quabevan.ble.operators.OperatorV1
import com.quabevan.network.AuResult
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.future.future
import retrofit2.HttpException

object PartnerRepo : Partner {

    private val logTag = PartnerRepo::class.java.simpleName

    /**
     * Maps an HTTP status from the token exchange to an error code; for example 404 gives
     * API_KEY_INVALID, and any unlisted status such as 500 gives SERVER_ERROR.
     */
    private fun Int.toUnlockErrorCode(): UnlockErrorCode = when(this) {
        401, 404 -> UnlockErrorCode.API_KEY_INVALID
        400 -> UnlockErrorCode.PARAMS_IS_INVALID
        403 -> UnlockErrorCode.LOCK_DISABLED
        429 -> UnlockErrorCode.SERVER_BUSY
        412 -> UnlockErrorCode.LOCK_NOT_READY
        else -> UnlockErrorCode.SERVER_ERROR
    }

    override suspend fun unlock(serialNumber: String, authKey: String, canceledOperationStatusListener: CanceledOperationStatusListener?): PartnerUnlockResult {
        var connection: Connection? = null
        var cancelStatus = CancellationStatus.OK
        try {
            val accessTokenAndLockId = when(val exchanged = BrabeFen.remoteRepo.exchangeAccessToken(serialNumber, authKey)) {
                is AuResult.Success -> exchanged.value
                is AuResult.Failure -> {
                    Log.e(logTag, "Access token exchange failed", exchanged.error)
                    // Only an HttpException carries a status code, so any other error reports
                    // UNKNOWN_ERROR.
                    return PartnerUnlockResult.Failure(if(exchanged.error is HttpException) exchanged.error.code().toUnlockErrorCode() else UnlockErrorCode.UNKNOWN_ERROR)
                }
            }
            // A successful response with an empty token or lock id is still treated as a server
            // error.
            if (accessTokenAndLockId.accessToken.isEmpty() || accessTokenAndLockId.lockId.isEmpty()) {
                Log.e(logTag, "accessToken or lockId is empty ()")
                return PartnerUnlockResult.Failure(UnlockErrorCode.SERVER_ERROR)
            }
            val accessToken = accessTokenAndLockId.accessToken
            // The token is set here, and the finally block resets it to null on every exit path.
            BrabeFen.updateAccessToken(accessToken)
            val lockId = accessTokenAndLockId.lockId
            val lock = when(val lockData = BrabeFen.remoteRepo.lock(lockId)) {
                is AuResult.Success -> lockData.value
                is AuResult.Failure -> {
                    Log.e(logTag, "Failed to retrieve lock", lockData.error)
                    return PartnerUnlockResult.Failure(UnlockErrorCode.SERVER_ERROR)
                }
            }

            connection = ConnectionFactory.createLockConnection(lock, arrayOf(ReportOperationDecorator::class.java))
            val r = connection.open()
            if (r is AuResult.Failure) {
                Log.e(logTag, "connect lock is failure", r.error)
                return PartnerUnlockResult.Failure(UnlockErrorCode.UNLOCK_ERROR)
            }

            val operator = OperatorV1(lock, connection)
            // INCONCLUSIVE marks the window in which the unlock command may already have reached
            // the lock, so a cancel here tells the listener the outcome is unknown. A cancel at
            // any earlier point reports OK.
            cancelStatus = CancellationStatus.INCONCLUSIVE
            val result = when(val unlockResult = operator.unlock()) {
                is AuResult.Success -> PartnerUnlockResult.Success
                is AuResult.Failure -> {
                    Log.e(logTag,"unlock lock is failure", unlockResult.error)
                    PartnerUnlockResult.Failure(UnlockErrorCode.UNLOCK_ERROR)
                }
            }
            cancelStatus = CancellationStatus.OK
            return result
        } catch (e: Exception) {
            Log.w(logTag, "Unlock error", e)
            // Cancellation is rethrown rather than turned into a Failure, so the coroutine stays
            // canceled. The listener runs under NonCancellable so that it can still suspend.
            if (e is CancellationException) {
                withContext(NonCancellable) {
                    canceledOperationStatusListener?.onOperationCanceled(cancelStatus)
                }
                throw e
            }
            return PartnerUnlockResult.Failure(UnlockErrorCode.UNKNOWN_ERROR, e)
        } finally {
            // Clean up even when the coroutine was canceled
            withContext(NonCancellable) {
                BrabeFen.updateAccessToken(null)
                // The connection is still null when a failure happens before it is created, and
                // then close is skipped.
                connection?.close()
            }
        }
    }

    /**
     * Runs in GlobalScope, so the future is not tied to any caller's lifecycle; cancelling the
     * returned future cancels the coroutine.
     */
    fun unlockAsync(
        serialNumber: String,
        authKey: String,
        canceledOperationStatusListener: CanceledOperationStatusListener? = null
    ): CompletableFuture<PartnerUnlockResult> = GlobalScope.future { unlock(serialNumber, authKey, canceledOperationStatusListener) }
}
