/*
 * Wraps an activity as a function that returns its default view model factory, read again on each
 * call.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
