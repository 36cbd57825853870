/*
 * Resumes a suspended coroutine with Unit when a DBFlow transaction succeeds, so the caller
 * continues after the write.
 */
package com.brabefen.luna.database

import com.raizlabs.android.dbflow.structure.database.transaction.Transaction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SyncTransactionSuccessCallback(
    private val continuation: CancellableContinuation<Unit>
) : Transaction.Success {
    override fun onSuccess(transaction: Transaction) {
        // Counterpart of the error callback; the continuation may be resumed only once.
        continuation.resume(Unit)
    }
}
