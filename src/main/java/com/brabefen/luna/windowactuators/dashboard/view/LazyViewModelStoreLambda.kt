package com.brabefen.luna.windowactuators.dashboard.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * [LazyViewModelStoreLambda] returns the view model store of the lazily resolved owner
 */
internal class LazyViewModelStoreLambda(
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Reading lazy.value resolves the owner, but the store is fetched again on each call.
        return lazy.value.viewModelStore
    }
}
