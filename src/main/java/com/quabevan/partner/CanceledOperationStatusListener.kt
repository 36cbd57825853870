package com.quabevan.partner

/**
 * Told, when an unlock is canceled, whether the lock may still have acted on it.
 */
interface CanceledOperationStatusListener {
    fun onOperationCanceled(status: CancellationStatus)
}
