/*
 * Renders ResetProgressContent with the caller's padding applied as its modifier.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The reset-progress Scaffold passes its inner padding here, which keeps the content clear of the
 * top bar.
 */
val PandoraResetProgressPaddedLambda: @Composable (PaddingValues) -> Unit = { paddingValue ->
    ResetProgressContent(modifier = Modifier.padding(paddingValue))
}
