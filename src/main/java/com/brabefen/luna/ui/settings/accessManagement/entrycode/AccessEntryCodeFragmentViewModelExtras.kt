/*
 * Supplies the CreationExtras used to build a view model: a given producer takes priority, then
 * the owner's default extras, and otherwise the empty set.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class AccessEntryCodeFragmentViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The early return keeps the owner lazy from being resolved whenever a producer is
        // present.
        extrasProducer?.let { return it() }

        // Fall back to defaults if extras are not available.
        return (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
