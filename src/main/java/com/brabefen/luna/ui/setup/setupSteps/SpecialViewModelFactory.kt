/*
 * Hands the activity's default view model factory to whatever builds the view model, reading it at
 * call time, not construction.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SpecialViewModelFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Return ComponentActivity's default factory
        return activity.defaultViewModelProviderFactory
    }
}
