/*
 * Builds a read-only map from each operation error code's errorString to that code, in enum order.
 * If two codes share a string, the later one overwrites the earlier.
 */
package com.quabevan.error

import com.quabevan.error.BrabeFenOperationException.OperationErrorCode
import okhttp3.internal.toImmutableMap

internal object ErrorStringMapBuilder {
    operator fun invoke(): Map<String, OperationErrorCode> {
        val entries = OperationErrorCode.values()
        val dest = LinkedHashMap<String, OperationErrorCode>()
        for (e in entries) {
            dest[e.errorString] = e
        }
        return dest.toImmutableMap()
    }
}
