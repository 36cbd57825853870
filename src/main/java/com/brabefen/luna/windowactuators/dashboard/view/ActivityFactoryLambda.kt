package com.brabefen.luna.windowactuators.dashboard.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * [ActivityFactoryLambda] returns the default view model factory of the fragment's activity
 */
internal class ActivityFactoryLambda(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The activity's factory, not the fragment's, is used. This throws if the fragment is
        // detached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
