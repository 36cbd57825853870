package com.brabefen.luna.cameras.livestream

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Wraps an optional extras provider so callers always receive non-null creation extras.
 */
class CreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    // Falls back to the activity's default extras when no provider is given or it yields none
    override operator fun invoke(): CreationExtras =
        extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
}
