/*
 * Returns the activity's view model store when called, so view models created through it are
 * scoped to that activity.
 */
package com.brabefen.luna.ui.main.house

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class HouseActivityViewModelStoreLambda(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
