/*
 * Supplies the host activity's default view model factory, read at call time rather than at
 * construction.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FallbackActivityViewModelFactoryGetter(
    val fragment: Fragment,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException if the fragment has no activity yet.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
