/*
 * Returns the activity's default view model factory when called, for use wherever a factory
 * producer function is expected.
 */
package com.brabefen.luna.ui.main.house

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class HouseActivityDefaultViewModelFactoryLambda(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
