/*
 * Wraps one fragment so that every call hands back that same instance as the owner.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.fragment.app.Fragment

/**
 *  Returns fragment as owner.
 */
class FallbackFragmentOwnerGetter(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
