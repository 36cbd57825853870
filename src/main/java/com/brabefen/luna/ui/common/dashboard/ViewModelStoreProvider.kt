/*
 * Returns the view-model store of the lazily resolved owner, resolving the owner on first call.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
