/*
 * Returns the view model store of an owner that is resolved lazily on first use.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LazyOwnerViewModelStoreGetter(
    private val ownerProducer: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Only the first call runs the lazy initializer; later calls reuse that owner's store.
        return ownerProducer.value.viewModelStore
    }
}
