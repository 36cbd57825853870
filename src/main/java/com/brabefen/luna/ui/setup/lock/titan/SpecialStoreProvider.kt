/*
 * Supplies the activity's ViewModelStore, which scopes resolved ViewModels to that activity.
 */
package com.brabefen.luna.ui.setup.lock.titan

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SpecialStoreProvider(val activity: ComponentActivity) : () -> ViewModelStore {

  override fun invoke(): ViewModelStore {
    return activity.viewModelStore
  }
}
