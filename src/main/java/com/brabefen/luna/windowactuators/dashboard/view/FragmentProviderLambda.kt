package com.brabefen.luna.windowactuators.dashboard.view

import androidx.fragment.app.Fragment

/**
 * Lambda class that accepts [fragment] as constructor param and simply returns it in [invoke]
 */
internal class FragmentProviderLambda(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
      // Returns the same instance on every call and keeps a strong reference to it.
      return fragment
    }
}
