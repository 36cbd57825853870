/*
 * Builds creation extras for a view model whose store owner is lazy, keeping the owner unresolved
 * until extras are actually needed.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class LazyOwnerCreationExtrasGetter(
    val extrasProducer: (() -> CreationExtras)?,
    private val ownerProducer: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * Order: the producer's extras if one is given; else the owner's default extras when it has a
     * default factory; else CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras {
        // owner could be lazy, so make sure we don't evaluate it early
        return extrasProducer?.invoke()
            ?: (ownerProducer.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
