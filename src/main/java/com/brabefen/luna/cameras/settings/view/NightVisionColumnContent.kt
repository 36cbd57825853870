/*
 * Lays out Content at full width in a Column aligned to top and start. Content gets
 * EagleSettings.default and a night-vision callback that ignores its arguments.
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
internal fun NightVisionColumnContent() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The method reference fits onNightVisionChanged because onToggle takes (Boolean,
        // ViewModelKeys) and returns Unit.
        Content(
            settings = EagleSettings.default,
            onNightVisionChanged = NightVisionToggleHandler::onToggle,
        )
    }
}
