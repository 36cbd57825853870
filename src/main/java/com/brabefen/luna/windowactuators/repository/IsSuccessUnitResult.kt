/*
 * Returns true for a Success and false for a Failure, accepting only results that carry Unit.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.utils.AuResult
import kotlin.Unit

internal object IsSuccessUnitResult: (AuResult<Unit>) -> Boolean {
    override fun invoke(it: AuResult<Unit>): Boolean {
        return when(it){
            is AuResult.Success -> true
            is AuResult.Failure -> false
        }
    }
}
