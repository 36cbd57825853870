/*
 * Indexes every operation error code by its internal code in a SparseArrayCompat. If two codes
 * share an internal code, the later put replaces the earlier one.
 */
package com.quabevan.error

import androidx.collection.SparseArrayCompat
import com.quabevan.error.BrabeFenOperationException.OperationErrorCode

internal object InternalCodeMapBuilder {
    operator fun invoke(): SparseArrayCompat<OperationErrorCode> {
        val entries = OperationErrorCode.values()
        val dest = SparseArrayCompat<OperationErrorCode>(entries.size)
        for (e in entries) {
            dest.put(e.internalCode, e)
        }
        return dest
    }
}
