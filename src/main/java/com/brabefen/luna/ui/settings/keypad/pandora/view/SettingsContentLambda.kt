/*
 * Composable lambda object that renders SettingsContent and passes it the captured action.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.runtime.Composable

private class SettingsContentLambda(private val action: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsContent(action)
    }
}
