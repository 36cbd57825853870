/*
 * Renders WakeupDistanceContent inside the padding that its caller supplies.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The lambda shape matches a Scaffold content slot, so it can be passed there directly.
 */
val PandoraWakeupDistanceLambda: @Composable (PaddingValues) -> Unit = { paddingValues ->
    WakeupDistanceContent(modifier = Modifier.padding(paddingValues))
}
