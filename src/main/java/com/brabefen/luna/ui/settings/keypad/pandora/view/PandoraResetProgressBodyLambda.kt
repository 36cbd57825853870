/*
 * Renders SettingTopBar with no arguments; the reset-progress Scaffold uses it as its top bar.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.runtime.Composable

val PandoraResetProgressBodyLambda: @Composable () -> Unit = {
    SettingTopBar()
}
