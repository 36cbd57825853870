/*
 * Supplies view-model creation extras as a function object, used wherever a `() -> CreationExtras`
 * is expected.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class AccessRequestDetailActivityExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back only when no producer was passed, because a producer's result is never
        // replaced.
        return extrasProducer?.invoke()
            ?: activity.defaultViewModelCreationExtras
    }
}
