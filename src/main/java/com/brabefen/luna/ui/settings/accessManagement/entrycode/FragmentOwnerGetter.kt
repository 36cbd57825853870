/*
 * Returns the same fragment instance on every call.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.fragment.app.Fragment

class FragmentOwnerGetter(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
