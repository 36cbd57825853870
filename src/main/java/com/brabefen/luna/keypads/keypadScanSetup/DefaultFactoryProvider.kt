/*
 * Callback returning the activity's defaultViewModelProviderFactory, read at call time rather than
 * when this object is built.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
