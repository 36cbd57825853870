/*
 * Supplies the host activity's default view model factory, so view models are created the way the
 * activity would create them.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter(
    val fragment: Fragment,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Resolved on each call, so the fragment must already be attached or requireActivity
        // throws.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
