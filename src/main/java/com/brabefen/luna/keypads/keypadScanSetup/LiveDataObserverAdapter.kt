/*
 * Lets a Kotlin function be registered as an Observer, with identity based on the wrapped
 * function.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Adapts a plain function to the Observer type required by LiveData APIs.
internal class LiveDataObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) = function(value)
    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Equality holds for any Observer that is also a FunctionAdapter around an equal function, so
     * a fresh adapter for the same function matches one already registered.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Kept consistent with equals by hashing the same delegate.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
