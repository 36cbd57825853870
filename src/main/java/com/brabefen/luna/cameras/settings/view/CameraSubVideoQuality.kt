/*
 * Shows a settings screen where the user picks between high and medium camera video quality.
 * CameraSubVideoQuality collects the view model's camera view state and, only when it is a
 * Success, passes its settings to VideoQualityContent. Picking a new level first calls
 * onDismissBanner and then viewModel.setVideoQuality. VideoQualityContent renders a help text and
 * two radio items, and reports a level only when it differs from the current one.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.doorbell.settings.toResolutionString
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun CameraSubVideoQuality(
    viewModel: CameraSettingsViewModel,
    onTopAppBarClickLeft: () -> Unit,
    onDismissBanner: () -> Unit
) {
    // collectAsState recomposes the screen each time cameraViewState emits, so the checked radio
    // item follows the view model's latest settings.
    val state by viewModel.cameraViewState.collectAsState()
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.camera_video_settings_quality),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = { onTopAppBarClickLeft() }
                    )
                },
                content = {
                    Column(
                        modifier = Modifier
                            .padding(it)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Any ViewModelResult other than Success gives null here, which leaves the
                        // column empty below the top bar.
                        val inputState = (state as? ViewModelResult.Success)?.value
                        if (inputState != null) {
                            // Each selection dismisses the banner before the new level is handed
                            // to the view model.
                            VideoQualityContent(inputState.settings){ setting ->
                                onDismissBanner()
                                viewModel.setVideoQuality(setting)
                            }
                        }
                    }
                }
            )
        }
    }
}

@Composable
fun VideoQualityContent(settings: EagleSettings, onLevelSelected: (EagleSettings.Level) -> Unit){
    val videoQuality = settings.video.videoQuality
    // A null videoQuality hides the whole section, help text included, so no radio item is shown
    // unchecked by default.
    if (videoQuality != null) {
        PelneTroVerticalSpacer16()
        PelneTroParagraphMediumText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            text = stringResource(R.string.camera_settings_video_quality_help_text)
        )
        PelneTroVerticalSpacer16()
        // remember is keyed on videoQuality and onLevelSelected, so the click lambda is rebuilt
        // whenever either changes and always compares against the current level.
        PelneTroRadioItem(
            title = stringResource(R.string.all_high),
            subtitle = EagleSettings.Level.HIGH.toResolutionString(),
            checked = videoQuality == EagleSettings.Level.HIGH,
            onClick = remember(videoQuality, onLevelSelected) {
                {
                    // Tapping the item that is already checked does nothing. For example, with
                    // HIGH current, only a tap on MEDIUM reaches onLevelSelected.
                    if (videoQuality != EagleSettings.Level.HIGH) {
                        onLevelSelected(EagleSettings.Level.HIGH)
                    }
                }
            }
        )
        // Only HIGH and MEDIUM are offered here. If videoQuality holds any other Level value, both
        // items show unchecked.
        PelneTroRadioItem(
            title = stringResource(R.string.all_medium),
            subtitle = EagleSettings.Level.MEDIUM.toResolutionString(),
            checked = videoQuality == EagleSettings.Level.MEDIUM,
            onClick = remember(videoQuality, onLevelSelected) {
                {
                    if (videoQuality != EagleSettings.Level.MEDIUM) {
                        onLevelSelected(EagleSettings.Level.MEDIUM)
                    }
                }
            }
        )
    }
}

