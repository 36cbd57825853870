/*
 * Wraps a store owner producer so it can be passed where an owner getter is expected.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerGetter(
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // Delegates on every call, so each invoke may yield a fresh owner.
        return storeOwnerProducer()
    }
}
