/*
 * Returns the host activity's ViewModelStore, so view models scoped through it outlive the
 * fragment; requireActivity throws when the fragment is detached.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewStoreLambda(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
