/*
 * Returns the view model store of an owner that is only resolved when first asked for.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FallbackLazyOwnerViewModelStoreGetter(
    private val ownerProducer: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Reading value runs the lazy initializer on the first call; later calls reuse the same
        // owner.
        return ownerProducer.value.viewModelStore
    }
}
