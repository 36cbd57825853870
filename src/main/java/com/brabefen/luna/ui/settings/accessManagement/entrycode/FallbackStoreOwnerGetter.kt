/*
 * Adapts a producer function into the owner getter, delegating straight to it.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.lifecycle.ViewModelStoreOwner

class FallbackStoreOwnerGetter(
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // Calls the producer on every invoke; nothing is cached here.
        return storeOwnerProducer()
    }
}
