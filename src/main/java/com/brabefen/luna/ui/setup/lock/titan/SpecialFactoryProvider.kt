/*
 * Supplies the activity's default ViewModelProvider.Factory as a no-argument function for
 * ViewModel lookups.
 */
package com.brabefen.luna.ui.setup.lock.titan

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SpecialFactoryProvider(val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

  override fun invoke(): ViewModelProvider.Factory {
    return activity.defaultViewModelProviderFactory
  }
}
