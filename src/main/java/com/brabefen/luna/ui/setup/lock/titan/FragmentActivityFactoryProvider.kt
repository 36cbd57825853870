/*
 * Supplies the host activity's default ViewModel factory to a fragment.
 */
package com.brabefen.luna.ui.setup.lock.titan

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentActivityFactoryProvider(val fragment: Fragment) : () -> ViewModelProvider.Factory {

  override fun invoke(): ViewModelProvider.Factory {
    // requireActivity throws IllegalStateException while the fragment is not attached.
    return fragment.requireActivity().defaultViewModelProviderFactory
  }
}
