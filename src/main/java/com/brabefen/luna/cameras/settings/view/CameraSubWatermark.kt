/*
 * Shows a screen where the user picks the camera's video watermark mode. CameraSubWatermark
 * collects the view model's camera state and passes the settings to Content only when that state
 * is a successful result holding a CameraViewState. Content shows help text and three radio items.
 * Tapping an option that is not already selected first dismisses the banner and then asks the view
 * model to store the new watermark. The checked item follows the state the view model publishes
 * next, not the tap itself.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.doorbell.settings.EagleSettings.Watermark
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * onDismissBanner runs before viewModel.setWatermark on each accepted selection, so any banner is
 * cleared before the update is sent.
 */
@Composable
fun CameraSubWatermark(
        viewModel: CameraSettingsViewModel,
        onTopAppBarClickLeft: () -> Unit,
        onDismissBanner: () -> Unit,
) {

    // Reading this State's value inside the composable recomposes it on every emission, which
    // keeps the radio buttons in step with the stored setting.
    val cameraViewState = viewModel.cameraViewState.collectAsState()

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // For any state other than a Success wrapping a CameraViewState, such as loading or
            // failure, the column below stays empty under the top bar.
            Scaffold(
                    topBar = {
                        PelneTroTopBar(
                                title = stringResource(id = R.string.camera_video_settings_video_watermark_title),
                                navIcon = Icons.ARROW_LEFT.resId,
                                onNavClick = { onTopAppBarClickLeft() }
                        )
                    },
                    content = { padding ->
                        Column(
                                modifier =
                                        Modifier
                                                .padding(padding)
                                                .fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                        ) {

                            (cameraViewState.value as? ViewModelResult.Success)?.let { success ->
                                (success.value as? CameraSettingsViewModel.CameraViewState)?.let { camera ->
                                    Content(
                                            settings = camera.settings,
                                            onWatermarkSelected = {
                                                onDismissBanner()
                                                viewModel.setWatermark(it)
                                            }
                                    )
                                }
                            }

                        }
                    }
            )
        }
    }
}

/**
 * Draws the help text and the options for the current watermark. The selection is reported through
 * onWatermarkSelected and is not held locally.
 */
@Composable
internal fun Content(
        settings: EagleSettings,
        onWatermarkSelected: (watermark: Watermark) -> Unit,
) {
    // A null watermark returns early, so the spacers and help text are skipped as well.
    val watermark = settings.video.watermark ?: return

    PelneTroVerticalSpacer16()

    PelneTroParagraphMediumText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            text = stringResource(id = R.string.camera_settings_video_watermark_help_text)
    )

    PelneTroVerticalSpacer16()

    // Each onClick ignores taps on the option that is already checked. For example, with TIME
    // stored, tapping Timestamp does nothing, while tapping the timestamp-and-logo item calls back
    // with TIME_AND_LOGO.
    PelneTroRadioItem(
            title = stringResource(id = R.string.universal_timestamp),
            checked = watermark == Watermark.TIME,
            onClick = {
                if (watermark != Watermark.TIME) onWatermarkSelected.invoke(Watermark.TIME)
            },
    )

    PelneTroRadioItem(
            title = stringResource(id = R.string.camera_settings_video_watermark_timestamp_and_logo),
            checked = watermark == Watermark.TIME_AND_LOGO,
            onClick = {
                if (watermark != Watermark.TIME_AND_LOGO) onWatermarkSelected.invoke(Watermark.TIME_AND_LOGO)
            },
    )

    // Choosing this item sends Watermark.OFF, which disables the watermark rather than clearing
    // the setting to null.
    PelneTroRadioItem(
            title = stringResource(id = R.string.all_off),
            checked = watermark == Watermark.OFF,
            onClick = {
                if (watermark != Watermark.OFF) onWatermarkSelected.invoke(Watermark.OFF)
            },
    )
}

/**
 * The preview applies the theme only and renders no content inside it.
 */
@Composable
@Preview(showBackground = true)
private fun ContentPreview() {
    MainTheme {
    }
}
