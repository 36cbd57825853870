/*
 * Predicate that is true for a Success and false for a Failure, whatever the value type.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.utils.AuResult
import kotlin.Unit

internal object IsSuccessResult: (AuResult<*>) -> Boolean {
    override fun invoke(it: AuResult<*>): Boolean {
        return when(it){
            is AuResult.Failure -> false
            is AuResult.Success -> true
        }
    }
}
