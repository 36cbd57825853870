/*
 * Supplies CreationExtras for a ViewModel lookup, preferring the caller's function over the
 * activity's defaults.
 */
package com.brabefen.luna.ui.setup.lock.titan

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class InitiWifiSetupExtrasProvider(val function: (() -> CreationExtras)?, val activity: ComponentActivity) : () -> CreationExtras {

  override fun invoke(): CreationExtras {
    // The fallback runs only when function is null, because the function's return type is
    // non-null.
    return function?.invoke() ?: activity.defaultViewModelCreationExtras
  }
}
