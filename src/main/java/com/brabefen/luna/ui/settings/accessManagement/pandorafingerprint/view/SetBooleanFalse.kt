/*
 * Callback that only passes false to setFinishingRegistration on the shared finishing state, with
 * no navigation.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.runtime.MutableState

internal class SetBooleanFalse(
    private val isFinishing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isFinishing.setFinishingRegistration(false)
    }
}
