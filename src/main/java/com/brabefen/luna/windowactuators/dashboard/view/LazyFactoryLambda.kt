/*
 * Supplies a view model factory on demand, preferring the lazily resolved owner's default factory
 * over the fragment's.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * [LazyFactoryLambda] returns the owner's default view model factory, or the fragment's one
 */
internal class LazyFactoryLambda(
    private val fragment: Fragment,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // An owner without HasDefaultViewModelProviderFactory gives null here, so the fragment's
        // factory is returned.
        return lazy.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        } ?: fragment.defaultViewModelProviderFactory
    }
}
