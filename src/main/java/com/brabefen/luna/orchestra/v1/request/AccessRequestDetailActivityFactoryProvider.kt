/*
 * Hands out the activity's default view-model factory, read fresh on each call rather than
 * captured at construction.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class AccessRequestDetailActivityFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
