package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The top bar of the devices settings screen, with a remembered back action.
 */
class ActionButtonContent(private val onBack: () -> Unit) {

    @Composable
    operator fun invoke() {
        // Keeps one onClick lambda across recompositions and replaces it only when onBack changes.
        val onClick = remember(onBack) { { onBack() } }
        DevicesSettingsTopBar(onClick)
    }

}
