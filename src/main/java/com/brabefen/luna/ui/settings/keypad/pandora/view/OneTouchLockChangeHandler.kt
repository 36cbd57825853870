/*
 * Wraps a view model and two Compose states as a (Boolean) -> Unit callback. Invoking it passes
 * the new one-touch-lock value, with those three captured references, to onEnableOneTouchLock.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.ui.settings.keypad.pandora.model.PandoraSettingsState
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraSettingsViewModel

private class OneTouchLockChangeHandler(
    private val viewModel: PandoraSettingsViewModel,
    private val enabled: MutableState<Boolean>,
    private val settings: MutableState<PandoraSettingsState>
) : (Boolean) -> Unit {
    fun setOneTouchLockEnabled(value: Boolean) {
        onEnableOneTouchLock(viewModel, enabled, settings, value)
    }

    /**
     * Runs when the object is called as a function and forwards the value to
     * setOneTouchLockEnabled.
     */
    override fun invoke(p1: Boolean) {
        setOneTouchLockEnabled(p1)
    }
}
