/*
 * Returns the host activity's default view-model factory; calling it while the fragment is
 * detached throws in requireActivity.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
