/*
 * Wraps an activity so that its view model store is looked up each time the function is called.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
