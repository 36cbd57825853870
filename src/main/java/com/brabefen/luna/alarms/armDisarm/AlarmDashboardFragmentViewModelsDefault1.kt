/*
 * Returns the captured fragment itself on every call, with no lookup.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.fragment.app.Fragment

class AlarmDashboardFragmentViewModelsDefault1(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke() : Fragment {
        return fragment
    }
}
