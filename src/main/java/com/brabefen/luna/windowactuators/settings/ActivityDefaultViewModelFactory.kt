/*
 * Wraps a ComponentActivity as a no-argument function that returns the activity's default
 * ViewModelProvider.Factory each time it is invoked.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityDefaultViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
