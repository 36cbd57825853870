/*
 * Wraps a fragment as a function returning that same fragment.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
