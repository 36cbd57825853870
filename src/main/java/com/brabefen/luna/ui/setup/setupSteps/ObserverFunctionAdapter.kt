/*
 * Lets a (T) -> Unit observe LiveData by forwarding each value; equality and hash follow the
 * wrapped function.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.lifecycle.Observer
import kotlin.Function

// Adapts a Kotlin function to a LiveData Observer
class ObserverFunctionAdapter<T>(
    private val function: (T) -> Unit
) : Observer<T>, kotlin.jvm.internal.FunctionAdapter {
    override fun onChanged(t: T) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        if (other !is kotlin.jvm.internal.FunctionAdapter) return false
        // Adapters wrapping the same function are equal, so a fresh one matches an already
        // registered observer.
        return this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
