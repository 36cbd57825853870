/*
 * Supplies the activity's default ViewModelProvider.Factory, reading it afresh from the activity
 * on every call.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
