/*
 * Supplies CreationExtras: the given function's result if that function exists, otherwise the
 * activity's default extras. The result is non-nullable, so the fallback applies only when the
 * function itself is null.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultCreationExtrasLambda(
    private val function: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return function?.invoke()
            ?: activity.defaultViewModelCreationExtras
    }

}
