/*
 * Supplies the host activity's ViewModelStore, giving activity-scoped view models; requireActivity
 * throws if the fragment is unattached.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
