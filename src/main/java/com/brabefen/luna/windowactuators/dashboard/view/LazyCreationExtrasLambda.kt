package com.brabefen.luna.windowactuators.dashboard.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * [LazyCreationExtrasLambda] returns the produced creation extras, else the owner's default ones, else empty extras
 */
internal class LazyCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The owner is resolved only when no producer is given. An owner without a default factory
        // gets CreationExtras.Empty instead of failing.
        return extrasProducer?.invoke() ?: lazy.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
