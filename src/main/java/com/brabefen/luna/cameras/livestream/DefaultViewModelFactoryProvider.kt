/*
 * Returns the given activity's default view-model factory each time it is called as a no-argument
 * function.
 */
package com.brabefen.luna.cameras.livestream

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
