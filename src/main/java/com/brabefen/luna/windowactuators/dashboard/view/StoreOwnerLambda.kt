package com.brabefen.luna.windowactuators.dashboard.view

import androidx.lifecycle.ViewModelStoreOwner

/**
 * [StoreOwnerLambda] returns the view model store owner given by [ownerProducer]
 */
internal class StoreOwnerLambda(
    private val ownerProducer: () -> ViewModelStoreOwner
) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // The producer runs again on every call; nothing is cached here.
        return ownerProducer.invoke()
    }
}
