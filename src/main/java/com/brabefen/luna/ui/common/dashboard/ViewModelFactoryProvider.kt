/*
 * Picks a view-model factory when invoked: the lazily resolved owner's default factory if it
 * offers one, otherwise the fragment's own default. Unlike the extras provider, it takes no custom
 * producer.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return owner.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                fragment.defaultViewModelProviderFactory
            }
        }
    }
}
