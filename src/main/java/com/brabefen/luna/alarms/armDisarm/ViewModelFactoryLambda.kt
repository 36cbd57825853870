/*
 * Creates the dashboard view model from an AlarmDashboardViewModelFactory, passing the fragment's
 * alarmId and numberOfAreas as they stand when invoked.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.lifecycle.ViewModel

internal class ViewModelFactoryLambda(
    private val fragment: AlarmDashboardFragment
) : (AlarmDashboardViewModelFactory) -> ViewModel {
    override fun invoke(it: AlarmDashboardViewModelFactory): ViewModel {
        return it.create(fragment.alarmId, fragment.numberOfAreas)
    }
}
