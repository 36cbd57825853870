/*
 * Returns the host activity's view model store, so stored view models live as long as that
 * activity.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FallbackActivityViewModelStoreGetter(
    val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Needs an attached fragment; otherwise requireActivity throws.
        return fragment.requireActivity().viewModelStore
    }
}
