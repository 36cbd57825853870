/*
 * Gives back the activity's default view model factory, read each time it is invoked rather than
 * captured.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class OnCreateViewModelFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
