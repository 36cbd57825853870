/*
 * Shows the screen that ends calibration: a single-button information screen whose instruction
 * text and image come from the optional CalibrationAssetsModel. The screen is wrapped in
 * TrackPage, so it reports a page event and a duration event. The quit and continue taps first run
 * the caller's callbacks and then log their own analytics events.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.setup.DeviceSetupAnalytic
import com.brabefen.luna.analytics.setup.lock.calibration.CalibrationPageEvent
import com.brabefen.luna.model.calibration.calibrationModels.CalibrationAssetsModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun CalibrationCompletedScreen(
    calibrationAssetsModel: CalibrationAssetsModel?,
    onQuitClicked: () -> Unit,
    onContinueClicked: () -> Unit
) {
    // Captured during composition because the click lambdas run outside composition, where
    // stringResource cannot be called; the continue tap uses it to log the button label.
    val ctx = LocalContext.current

    BackHandler {}

    // The page event carries the instruction text, which is null when no assets model is given.
    TrackPage(
        event = CalibrationPageEvent.CompletePage(calibrationAssetsModel?.instructionText),
        durationEvent = { CalibrationPageEvent.CompletePageDuration(it) }
    ) {
        // With a null model the message falls back to "" and productImageUrl is null.
        SingleButtonInformationScreen(
            title = stringResource(R.string.calibration_title),
            infoMessage = calibrationAssetsModel?.instructionText ?: "",
            primaryButtonText = stringResource(R.string.all_continue),
            onCloseClick = {
                onQuitClicked()
                DeviceSetupAnalytic.log(event = CalibrationPageEvent.CompletePageQuitClick)
            },
            onPrimaryClick = {
                onContinueClicked()
                DeviceSetupAnalytic.log(
                    event = CalibrationPageEvent.CompletePageContinueClick(
                        ctx.getString(R.string.all_continue)
                    )
                )
            },
            productImageUrl = calibrationAssetsModel?.image,
            showCloseIcon = true,
            productImageContentScale = ContentScale.Crop
        )
    }
}

@Composable
@Preview
fun DefaultPreview() {
    // Previews the null-model case: empty message and no product image.
    CalibrationCompletedScreen(null, {}, {})
}
