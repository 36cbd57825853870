/*
 * Defers reading the activity's viewModelStore until invoked, returning whichever store the
 * activity holds then.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreFallbackProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
