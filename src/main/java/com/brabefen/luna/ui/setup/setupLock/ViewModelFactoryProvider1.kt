/*
 * Returns the activity's default view-model factory on each call, reading it from the activity at
 * call time.
 */
package com.brabefen.luna.ui.setup.setupLock

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider1(
  private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
  public override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
