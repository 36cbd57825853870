/*
 * Renders Content at full width with EagleSettings.default, like NightVisionColumnContent. The
 * only difference is that night-vision changes go to NightVisionPreviewToggleHandler, which
 * ignores them.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brabefen.luna.model.doorbell.settings.EagleSettings

@Composable
internal fun NightVisionColumnPreview() {
    // Arrangement.Top and Alignment.Start keep Content at the column's top-left.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Content(
            settings = EagleSettings.default,
            onNightVisionChanged = NightVisionPreviewToggleHandler::onToggle,
        )
    }
}
