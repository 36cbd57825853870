package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * This class represents a lambda used for the preview of [CameraDeviceInformation].
 */
internal class CameraDeviceInformationOutdoorPreviewLambda {
    companion object {
        /**
         * Each call builds a new, stateless wrapper and composes it straight away.
         */
        val instance: @Composable () -> Unit = { CameraDeviceInformationOutdoorPreviewLambda().invoke() }
    }

    @Composable
    operator fun invoke() {
        // Scrolls vertically, so content taller than the preview area can still be reached.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Uses a mock EagleOutdoor doorbell and the plain Modifier as first argument. The last argument is
            // true here but false in the indoor preview.
            CameraDeviceInformation(
                Modifier,
                Doorbell.createMockDoorbell(Doorbell.CameraType.EagleOutdoor),
                CameraDeviceInformationOutdoorToggleLambda.instance,
                CameraDeviceInformationOutdoorFirstActionLambda.instance,
                CameraDeviceInformationOutdoorSecondActionLambda.instance,
                CameraDeviceInformationOutdoorThirdActionLambda.instance,
                true
            )
        }
    }
}
