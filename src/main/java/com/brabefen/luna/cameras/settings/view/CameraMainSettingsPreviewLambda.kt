/*
 * Previews ErrorScreen on its own inside a column.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

@Composable
private fun CameraMainSettingsPreview() {
    // Top arrangement and Start alignment are also Column's defaults, so these arguments change
    // nothing.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ErrorScreen()
    }
}
