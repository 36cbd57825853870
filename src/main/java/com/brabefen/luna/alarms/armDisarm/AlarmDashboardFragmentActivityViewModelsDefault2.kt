/*
 * Produces the CreationExtras for a view model lookup: the optional producer's result when it
 * returns non-null, otherwise the host activity's default extras.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class AlarmDashboardFragmentActivityViewModelsDefault2(private val function0: (() -> CreationExtras)?, private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke() : CreationExtras {
        val it: CreationExtras? = function0?.invoke()
        var extras: CreationExtras
        if (it != null) {
            extras = it
        } else {
            // requireActivity throws if the fragment is not attached to an activity.
            extras = fragment.requireActivity().defaultViewModelCreationExtras
        }
        return extras
    }
}
