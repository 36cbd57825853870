/*
 * Supplies view model creation extras, taking them from the optional provider when it is set and
 * otherwise from the activity's defaults on each call.
 */
package com.brabefen.luna.ui.settings.user.userSettings

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultViewModelExtrasProvider(
    val extrasProvider: (() -> CreationExtras)?, val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
