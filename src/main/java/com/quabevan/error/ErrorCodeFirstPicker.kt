/*
 * Returns the first error code in the list; an empty list throws IndexOutOfBoundsException.
 */
package com.quabevan.error

import com.quabevan.error.BrabeFenOperationException.OperationErrorCode

internal object ErrorCodeFirstPicker {
    fun pickFirst(code: Int, list: List<OperationErrorCode>): OperationErrorCode {
        return list[0]
    }
}
