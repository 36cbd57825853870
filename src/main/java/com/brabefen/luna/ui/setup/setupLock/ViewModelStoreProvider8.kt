/*
 * Hands back the activity's view-model store, fetched from the activity anew on every call.
 */
package com.brabefen.luna.ui.setup.setupLock

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider8(
  private val activity: ComponentActivity,
) : () -> ViewModelStore {
  public override fun invoke(): ViewModelStore = activity.viewModelStore
}
