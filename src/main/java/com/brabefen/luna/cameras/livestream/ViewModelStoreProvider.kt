/*
 * Returns the activity's view-model store on each call, exposing it as a no-argument function.
 */
package com.brabefen.luna.cameras.livestream

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
