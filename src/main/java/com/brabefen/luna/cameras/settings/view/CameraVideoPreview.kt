/*
 * Shows the camera video settings content with the default Eagle settings and do-nothing
 * callbacks, inside a vertically scrollable column so content taller than the screen stays
 * reachable.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brabefen.luna.model.doorbell.settings.EagleSettings

@Composable
fun CameraVideoPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.verticalScroll(rememberScrollState()),
    ) {
        // The two toggle callbacks receive the new value and discard it, and the click callbacks
        // do nothing, so the shown state never leaves the defaults.
        Content(
            settings = EagleSettings.default,
            onNightVisionClicked = { },
            onVideoQualityClicked = { },
            onWatermarkClicked = { },
            onRecordSoundChanged = { _ -> },
            onPrivacyZoneClicked = { },
            onRotateImage180Changed = { _ -> }

        )
    }
}
