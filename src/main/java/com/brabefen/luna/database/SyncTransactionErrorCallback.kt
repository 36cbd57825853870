/*
 * Bridges a DBFlow transaction's error callback to a suspended coroutine, so the awaiting code
 * throws the transaction's exception.
 */
package com.brabefen.luna.database

import com.raizlabs.android.dbflow.structure.database.transaction.Transaction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class SyncTransactionErrorCallback(
    private val continuation: CancellableContinuation<Unit>
) : Transaction.Error {
    override fun onError(transaction: Transaction, throwable: Throwable) {
        // Pairs with SyncTransactionSuccessCallback; resuming the same continuation a second time
        // throws IllegalStateException.
        continuation.resumeWithException(throwable)
    }
}
