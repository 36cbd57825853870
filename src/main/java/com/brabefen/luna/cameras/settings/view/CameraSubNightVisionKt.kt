/*
 * Renders the camera night-vision settings screen: a top bar with a back action over a column that
 * is filled only once the view model's camera state is a Success. CameraSubNightVision collects
 * that state, reads the settings from the success value and passes them to Content. Content draws
 * a help paragraph and up to three switches. Each switch reports its new value together with a
 * key, and the screen routes that value to the matching view model setter. The two previews render
 * Content with default settings and a callback that does nothing.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import nightvision.ViewModelKeys
import nightvision.ViewModelKeys.AUTOMATIC
import nightvision.ViewModelKeys.COLOR
import nightvision.ViewModelKeys.INFRARED

@Composable
fun CameraSubNightVision(
    viewModel: CameraSettingsViewModel,
    onTopAppBarClickLeft: () -> Unit,
    onDismissBanner: () -> Unit
) {
    // collectAsState recomposes this screen each time cameraViewState emits, so the switches
    // always reflect the latest published settings.
    val cameraState by viewModel.cameraViewState.collectAsState()
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.camera_video_settings_night_vision),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = { onTopAppBarClickLeft() }
                    )
                }
            ) { paddingValues ->
                Column (
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                   (cameraState as? ViewModelResult.Success)?.value ?.apply {
                       // For any state other than Success, or a Success whose value is null, the
                       // column stays empty, and no loading or error view is drawn here. Inside
                       // apply, settings is read from the success value, which is the receiver.
                       Content(
                           settings = settings,
                           onNightVisionChanged = { value, type ->
                               onDismissBanner()
                               when(type) {
                                   // onDismissBanner runs before the setter on every toggle, so
                                   // any banner on screen is cleared as soon as the user changes a
                                   // switch.
                                   AUTOMATIC -> viewModel.setAutomaticNightVision(value)
                                   COLOR -> viewModel.setColorNightVision(value)
                                   INFRARED -> viewModel.setInfraredForNightVision(value)
                               }
                           }
                       )
                   }
                }
            }
        }
    }
}

/**
 * Places the help text between two 16-unit spacers, followed by the switches in a fixed order:
 * automatic, color, infrared. Each checked state comes straight from settings and is not held
 * locally, so a switch only flips on screen after the view model publishes updated settings.
 */
@Composable
fun Content(settings: EagleSettings, onNightVisionChanged: (Boolean, ViewModelKeys) -> Unit) {
    PelneTroVerticalSpacer16()
    PelneTroParagraphMediumText(
        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
        text = stringResource(R.string.camera_settings_night_vision_help_text)
    )
    PelneTroVerticalSpacer16()
    // Each switch is shown only when the camera reports that setting
    settings.video.nightVisionEnabled?.also { enabled ->
        PelneTroSwitchItem(
            title = stringResource(R.string.camera_settings_night_vision_automatic_title),
            subtitle = stringResource(R.string.camera_settings_night_vision_automatic_description),
            checked = enabled,
            onCheckedChange = { onNightVisionChanged(it, AUTOMATIC) }
        )
    }
    // The three switches are handled independently, so turning automatic on does not hide or
    // disable the color or infrared switch.
    settings.video.nightVisionColored?.also { enabled ->
        PelneTroSwitchItem(
            title = stringResource(R.string.camera_settings_night_vision_color_title),
            subtitle = stringResource(R.string.camera_settings_night_vision_color_description),
            checked = enabled,
            onCheckedChange = { onNightVisionChanged(it, COLOR) }
        )
    }
    // The infrared switch reports its value under the INFRARED key, which the screen sends to
    // setInfraredForNightVision.
    settings.video.nightVisionInfraredLED?.also { enabled ->
        PelneTroSwitchItem(
            title = stringResource(R.string.camera_settings_night_vision_infrared_title),
            subtitle = stringResource(R.string.camera_settings_night_vision_infrared_description),
            checked = enabled,
            onCheckedChange = { onNightVisionChanged(it, INFRARED) }
        )
    }
}

/**
 * Shows whichever switches EagleSettings.default leaves non-null.
 */
@Preview(showBackground = true)
@Composable
fun ContentPreviewAllExists() {
    MainTheme {
        Content(
            settings = EagleSettings.default,
            onNightVisionChanged = { _, _ -> }
        )
    }
}

/**
 * This preview uses the same default settings as the one above, so the two render identically.
 */
@Preview(showBackground = true)
@Composable
fun ContentPreviewIndoor() {
    MainTheme {
        Content(
            settings = EagleSettings.default,
            onNightVisionChanged = { _, _ -> }
        )
    }
}
