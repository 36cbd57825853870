/*
 * Chooses the view model factory for a lazily produced owner, falling back to the fragment's own
 * default factory.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelFactoryGetter(
    val fragment: Fragment,
    private val ownerProducer: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // The owner is resolved only now, at factory lookup time.
        val owner = ownerProducer.value
        // When the owner has no default factory, the fragment's default factory is returned
        // instead of failing.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
