/*
 * Puts the reset-progress Scaffold inside a Surface that fills all available space, completing the
 * nesting of Surface, Scaffold, top bar and padded content.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

val PandoraResetProgressSurfaceLambda: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        content = PandoraResetProgressScaffoldLambda
    )
}
