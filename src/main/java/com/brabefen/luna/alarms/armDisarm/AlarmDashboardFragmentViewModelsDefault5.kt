/*
 * Picks the ViewModelProvider.Factory for a view model request: the lazily resolved owner's own
 * default factory when the owner implements HasDefaultViewModelProviderFactory, otherwise the
 * captured fragment's default factory.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class AlarmDashboardFragmentViewModelsDefault5(private val fragment: Fragment, private val lazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
    override fun invoke() : ViewModelProvider.Factory {
        val owner: ViewModelStoreOwner = lazy.value
        val factory: HasDefaultViewModelProviderFactory? = owner as? HasDefaultViewModelProviderFactory
        if (factory != null) {
            val defaultViewModelProviderFactory: ViewModelProvider.Factory? = factory.defaultViewModelProviderFactory
            if (defaultViewModelProviderFactory != null) {
                return defaultViewModelProviderFactory
            }
        }
        // Reached both when the owner lacks the interface and when its factory reads as null.
        return fragment.defaultViewModelProviderFactory
    }
}
