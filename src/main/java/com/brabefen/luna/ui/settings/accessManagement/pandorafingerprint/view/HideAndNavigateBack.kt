/*
 * Callback that first passes false to setFinishingRegistration on the shared finishing state, then
 * runs onNavigateBack.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.runtime.MutableState

internal class HideAndNavigateBack(
    private val onNavigateBack: () -> Unit,
    private val isFinishing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isFinishing.setFinishingRegistration(false)
        onNavigateBack.invoke()
    }
}
