/*
 * Hands out the activity's default view model factory, reading it from the activity each time it
 * is invoked.
 */
package com.brabefen.luna.ui.settings.user.userSettings

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
