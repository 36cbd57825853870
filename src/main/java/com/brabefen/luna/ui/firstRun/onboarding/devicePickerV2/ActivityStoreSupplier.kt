/*
 * Returns the activity's ViewModelStore on demand, so the store is fetched only when invoked.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreSupplier(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
