/*
 * Forwards each call to the wrapped producer, returning whatever owner it yields then.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val producer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return producer()
    }
}
