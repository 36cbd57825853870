/*
 * Yields the activity's view model store when invoked, so lookups share that activity's view
 * models.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SpecialViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
