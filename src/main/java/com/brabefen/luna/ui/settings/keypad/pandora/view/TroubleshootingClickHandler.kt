/*
 * Wraps the view model as a no-argument callback. Each invoke calls onClickTroubleshooting with
 * that view model, by way of clickTroubleshooting.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraSettingsViewModel

private class TroubleshootingClickHandler(private val viewModel: PandoraSettingsViewModel) : () -> Unit {
    fun clickTroubleshooting() {
        onClickTroubleshooting(viewModel)
    }

    override fun invoke() {
        clickTroubleshooting()
    }
}
