/*
 * Returns the activity's view-model store on each call, as a function object for view-model
 * lookups.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class AccessRequestDetailActivityStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
