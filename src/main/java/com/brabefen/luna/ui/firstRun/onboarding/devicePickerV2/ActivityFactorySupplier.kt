/*
 * Lazily yields the activity's default ViewModelProvider.Factory, looked up from the activity each
 * time it is invoked.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactorySupplier(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
