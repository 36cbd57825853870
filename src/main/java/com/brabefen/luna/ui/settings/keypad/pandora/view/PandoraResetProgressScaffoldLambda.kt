/*
 * Builds the reset-progress screen as a Material Scaffold, with SettingTopBar on top and the
 * padded progress content below it.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable

val PandoraResetProgressScaffoldLambda: @Composable () -> Unit = {
    Scaffold(
        topBar = PandoraResetProgressBodyLambda,
        content = PandoraResetProgressPaddedLambda
    )
}
