/*
 * Reads the ViewModelStore from a lazily resolved owner; the first call forces the Lazy, and later
 * calls reuse that owner.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class AlarmDashboardFragmentViewModelsDefault3(private val lazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke() : ViewModelStore {
        return lazy.value.viewModelStore
    }
}
