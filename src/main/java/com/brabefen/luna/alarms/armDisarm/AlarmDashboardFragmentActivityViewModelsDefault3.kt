/*
 * Supplies the host activity's default factory on each call, throwing via requireActivity when no
 * activity is attached.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class AlarmDashboardFragmentActivityViewModelsDefault3(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke() : ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
