package com.brabefen.luna.utils.viewmodel

import com.brabefen.luna.utils.AuResult

/**
 * Returns value if it is success version of [ViewModelResult] or null if it is other variant.
 */
public fun <V: Any> ViewModelResult<out V>.successOrNull(): V? = (this as? ViewModelResult.Success)?.value

/**
 * requireValue returns the success handler result for Success instance of [ViewModelResult], processing handler result for processing and failure handler result for failure instances.
 * By default it returns the success value and throws for processing and failure instances.
 */
public fun <T: Any> ViewModelResult<out T>.requireValue(
    successHandler: (ViewModelResult.Success<T>) -> T = { successResult -> successResult.value },
    processingHandler: (ViewModelResult.Processing<T>) -> T = ::throwNotAllowed,
    failureHandler: (ViewModelResult.Failure) -> T =  ::throwNotAllowed
) = when(this) {
    is ViewModelResult.Success -> successHandler(this)
    is ViewModelResult.Processing -> processingHandler(this)
    is ViewModelResult.Failure -> failureHandler(this)
}

/**
 * requireValueTransform returns the success handler result for Success instance of [ViewModelResult], processing handler result for processing and failure handler result for failure instances.
 * By default it throws for processing and failure instances.
 */
public fun <T: Any, R: Any> ViewModelResult<out T>.requireValueTransform(
    successHandler: (ViewModelResult.Success<T>) -> R,
    processingHandler: (ViewModelResult.Processing<T>) -> R = ::throwNotAllowed,
    failureHandler: (ViewModelResult.Failure) -> R =  ::throwNotAllowed
) = when(this) {
    is ViewModelResult.Success -> successHandler(this)
    is ViewModelResult.Processing -> processingHandler(this)
    is ViewModelResult.Failure -> failureHandler(this)
}

/**
 * optValue returns the success handler result for Success instance of [ViewModelResult], processing handler result for processing and failure handler result for failure instances.
 * By default it returns the success value and null for processing and failure instances.
 */
public fun <T: Any> ViewModelResult<out T>.optValue(
    successHandler: (ViewModelResult.Success<T>) -> T? = { successResult -> successResult.value },
    processingHandler: (ViewModelResult.Processing<T?>) -> T? = { _ -> null },
    failureHandler: (ViewModelResult.Failure) -> T? =  { _ -> null }
) = when(this) {
    is ViewModelResult.Success -> successHandler(this)
    is ViewModelResult.Processing -> processingHandler(this)
    is ViewModelResult.Failure -> failureHandler(this)
}


/**
 * optValueTransform returns the success handler result for Success instance of [ViewModelResult], processing handler result for processing and failure handler result for failure instances.
 * By default it returns null for processing and failure instances.
 */
public fun <T: Any, R: Any> ViewModelResult<out T>.optValueTransform(
    successHandler: (ViewModelResult.Success<T>) -> R?,
    processingHandler: (ViewModelResult.Processing<T?>) -> R? = { _ -> null },
    failureHandler: (ViewModelResult.Failure) -> R? =  { _ -> null }
) = when(this) {
    is ViewModelResult.Success -> successHandler(this)
    is ViewModelResult.Processing -> processingHandler(this)
    is ViewModelResult.Failure -> failureHandler(this)
}

/**
 * optRequireValue returns the success handler result for Success instance of [ViewModelResult], processing handler result for processing and failure handler result for failure instances.
 * By default it returns the success value and throws for processing and failure instances.
 */
public fun <T: Any> ViewModelResult<out T>.optRequireValue(
    successHandler: (ViewModelResult.Success<T>) -> T? = { successResult -> successResult.value },
    processingHandler: (ViewModelResult.Processing<T?>) -> T? = ::throwNotAllowed,
    failureHandler: (ViewModelResult.Failure) -> T? =  ::throwNotAllowed
) = when(this) {
    is ViewModelResult.Success -> successHandler(this)
    is ViewModelResult.Processing -> processingHandler(this)
    is ViewModelResult.Failure -> failureHandler(this)
}

/**
 * optRequireValueTransform returns the success handler result for Success instance of [ViewModelResult], processing handler result for processing and failure handler result for failure instances.
 * By default it throws for processing and failure instances.
 */
public fun <T: Any, R: Any> ViewModelResult<out T>.optRequireValueTransform(
    successHandler: (ViewModelResult.Success<T>) -> R?,
    processingHandler: (ViewModelResult.Processing<T?>) -> R? = ::throwNotAllowed,
    failureHandler: (ViewModelResult.Failure) -> R? =  ::throwNotAllowed
) = when(this) {
    is ViewModelResult.Success -> successHandler(this)
    is ViewModelResult.Processing -> processingHandler(this)
    is ViewModelResult.Failure -> failureHandler(this)
}

/**
 * Default processing handler for the require variants: it always throws IllegalArgumentException
 * and never returns. Because R is a free type parameter, this one reference fits handlers that
 * return T, T? or a transformed R, so callers who want a value while still processing must pass
 * their own handler. The exception message embeds the result's string form, which helps trace
 * which result reached a require call. Any change to the parameter type must keep the references
 * in requireValue and optRequireValue resolving to this overload.
 */
public fun <T: Any, R> throwNotAllowed(processingResult: ViewModelResult.Processing<T?>): R = throw IllegalArgumentException("Success not allowed here: ($processingResult)")

/**
 * Failure counterpart of the overload above, also always throwing IllegalArgumentException with
 * the result in the message. Kotlin picks between the two throwNotAllowed overloads by the
 * parameter type of the expected handler, so renaming either one, or giving them the same
 * parameter type, would break the default failureHandler and processingHandler references.
 */
public fun <R> throwNotAllowed(failureResult: ViewModelResult.Failure): R = throw IllegalArgumentException("Success not allowed here: ($failureResult)")

/**
 * Runs [successHandler] with the value of a successful result, or [failureCallback] with the
 * failure as a [ViewModelException] of [operationType]; both may suspend.
 */
suspend fun <T> AuResult<out T>.mapSuspendingToViewModel(
    operationType: OperationType,
    failureCallback: suspend (ViewModelException) -> Unit,
    successHandler: suspend (T) -> Unit
) {
    when (this) {
        is AuResult.Success -> successHandler(value)
        is AuResult.Failure -> failureCallback(
            ViewModelException(operationType, error, DefaultSupplementalErrorCodeMapper(error), null)
        )
    }
}
