/*
 * Returns the activity's default ViewModelProvider.Factory, reading the property on each call
 * rather than keeping a copy from construction.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryLambda(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
