/*
 * Groups every operation error code by its HTTP status into a SparseArrayCompat. Each list follows
 * enum declaration order, so two codes that both use 404 share one list under key 404.
 */
package com.quabevan.error

import androidx.collection.SparseArrayCompat
import com.quabevan.error.BrabeFenOperationException.OperationErrorCode

internal object HttpCodeGroupBuilder {
    operator fun invoke(): SparseArrayCompat<List<OperationErrorCode>> {
        val entries = OperationErrorCode.values()
        val dest = LinkedHashMap<Int, MutableList<OperationErrorCode>>(entries.size * 2)
        for (e in entries) {
            dest.getOrPut(e.httpCode) { ArrayList(2) }.add(e)
        }
        val result = SparseArrayCompat<List<OperationErrorCode>>(dest.size)
        for (e in dest) {
            // toList copies each mutable group, so the stored lists are separate from the
            // builder's own.
            result.put(e.key, e.value.toList())
        }
        return result
    }
}
