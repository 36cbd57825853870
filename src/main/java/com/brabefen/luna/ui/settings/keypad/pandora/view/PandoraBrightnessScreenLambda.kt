/*
 * Renders the brightness content inside whatever padding its caller passes in.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The (PaddingValues) -> Unit shape matches a Scaffold content slot, so it can be passed there
 * directly.
 */
val PandoraBrightnessScreenLambda: @Composable (PaddingValues) -> Unit = { paddingValues ->
    BrightnessContent(modifier = Modifier.padding(paddingValues))
}
