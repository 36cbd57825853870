/*
 * Hands out the activity's ViewModelStore when invoked, reading it from the activity on every
 * call.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
