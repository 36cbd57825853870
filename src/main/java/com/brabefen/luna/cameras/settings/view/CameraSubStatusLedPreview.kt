/*
 * Shows the status LED settings content at design time, filled from EagleSettings.default and laid
 * out in a full-width column that starts at the top-left.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.brabefen.luna.model.doorbell.settings.EagleSettings

@Preview(showBackground = true)
@Composable
fun CameraSubStatusLedPreview() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The trailing lambda is empty, so any callback the content fires has no effect in the
        // preview.
        StatusLedContent(EagleSettings.default) {}
    }
}
