/*
 * Hands out the host activity's view model store, so view models are shared across that activity's
 * fragments.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(
    val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Throws IllegalStateException when called before attach or after detach.
        return fragment.requireActivity().viewModelStore
    }
}
