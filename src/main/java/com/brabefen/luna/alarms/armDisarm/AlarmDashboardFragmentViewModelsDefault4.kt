/*
 * Chooses CreationExtras in falling priority: the optional producer's non-null result, then the
 * lazily resolved owner's default extras if it offers them, else CreationExtras.Empty.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class AlarmDashboardFragmentViewModelsDefault4(private val function0: (() -> CreationExtras)?, private val lazy: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke() : CreationExtras {
        val it: CreationExtras? = function0?.invoke()
        var extras: CreationExtras
        if (it != null) {
            extras = it
        } else {
            // Reading lazy.value here resolves the owner only when the producer gave no extras.
            val owner: ViewModelStoreOwner = lazy.value
            val factory: HasDefaultViewModelProviderFactory? = owner as? HasDefaultViewModelProviderFactory
            if (factory != null) {
                extras = factory.defaultViewModelCreationExtras
            } else {
                extras = CreationExtras.Empty
            }
        }
        return extras
    }
}
