/*
 * Function type that maps any ApiResponse to a BasicOperationResult; toOperationResult uses it for
 * the non-success branches.
 */
package com.brabefen.luna.utils

import com.quabevan.network.ApiResponse

fun interface OperationErrorResultFactory<T : Any, EC : Any, E: Throwable> : (ApiResponse<*>) -> BasicOperationResult<T, EC, E>
