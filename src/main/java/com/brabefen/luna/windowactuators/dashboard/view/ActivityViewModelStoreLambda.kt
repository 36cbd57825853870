package com.brabefen.luna.windowactuators.dashboard.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * [ActivityViewModelStoreLambda] returns the view model store of the fragment's activity
 */
internal class ActivityViewModelStoreLambda(private val fragment: Fragment) :
    () -> ViewModelStore {
    /**
     * The activity store outlives this fragment. requireActivity throws if the fragment is not
     * attached.
     */
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
