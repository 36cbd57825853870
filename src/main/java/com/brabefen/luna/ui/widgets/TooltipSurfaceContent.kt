/*
 * Fills the available space with a Material surface holding the static grid guidance tooltip.
 */
package com.brabefen.luna.ui.widgets

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun TooltipSurfaceContent() {
    Surface(modifier = Modifier.fillMaxSize()) {
        TooltipTextContent()
    }
}
