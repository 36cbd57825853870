/*
 * Defers reading the activity's defaultViewModelProviderFactory until invoked, so each call
 * returns whatever factory the activity reports then.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultFactoryFallbackProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
