/*
 * Shows a settings screen where the user picks the camera's status LED mode from three radio
 * options. CameraSubStatusLed collects the view model's camera state and passes its settings to
 * StatusLedContent only once that state is a Success. A selection calls onDismissBanner first,
 * then viewModel.setStatusLed. The checked marks are computed from the collected settings, so they
 * change only when cameraViewState emits new settings, not at the moment of the click.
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
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun CameraSubStatusLed(
    viewModel: CameraSettingsViewModel,
    onTopAppBarClickLeft: () -> Unit,
    onDismissBanner: () -> Unit
) {
    // Reading .value inside the composition makes this screen recompose on each new emission of
    // cameraViewState.
    val cameraViewState = viewModel.cameraViewState.collectAsState()

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.camera_device_settings_status_led),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onTopAppBarClickLeft
                    )
                },
                content = { padding ->
                    Column(
                        modifier = Modifier
                            .padding(padding)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Any state other than Success, such as loading or an error, leaves the
                        // area below the top bar empty.
                        when (val viewState = cameraViewState.value) {
                            is ViewModelResult.Success -> {
                                // Any visible banner is dismissed before the new LED mode is
                                // requested.
                                StatusLedContent(
                                    settings = viewState.value.settings,
                                    onStatusLedSelected = { ledStatus ->
                                        onDismissBanner()
                                        viewModel.setStatusLed(ledStatus)
                                    }
                                )
                            }
                            else -> Unit
                        }
                    }
                }
            )
        }
    }
}

/**
 * Draws the help text and three radio items, each checked when it matches the device's current
 * statusLed.
 */
@Composable
fun StatusLedContent(
    settings: EagleSettings,
    onStatusLedSelected: (EagleSettings.StatusLed) -> Unit
) {
    // If the device reports no statusLed, nothing is drawn, not even the help text or spacers.
    val statusLed = settings.device.statusLed ?: return

    PelneTroVerticalSpacer16()
    PelneTroParagraphMediumText(
        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
        text = stringResource(R.string.camera_device_settings_status_led_help_text)
    )
    PelneTroVerticalSpacer16()

    // Each onClick ignores taps on the option that is already selected. For example, with
    // statusLed NORMAL, tapping Normal does nothing, while tapping Night mode calls
    // onStatusLedSelected(NIGHT_MODE).
    PelneTroRadioItem(
        title = stringResource(R.string.pandora_night_mode),
        subtitle = stringResource(R.string.camera_device_settings_status_led_night_mode_help_text),
        checked = statusLed == EagleSettings.StatusLed.NIGHT_MODE,
        onClick = { if (statusLed != EagleSettings.StatusLed.NIGHT_MODE) onStatusLedSelected(EagleSettings.StatusLed.NIGHT_MODE) }
    )
    PelneTroRadioItem(
        title = stringResource(R.string.unity_operating_mode_normal),
        subtitle = stringResource(R.string.camera_device_settings_status_led_normal_help_text),
        checked = statusLed == EagleSettings.StatusLed.NORMAL,
        onClick = { if (statusLed != EagleSettings.StatusLed.NORMAL) onStatusLedSelected(EagleSettings.StatusLed.NORMAL) }
    )
    // Unlike the other two options, Always off has no subtitle.
    PelneTroRadioItem(
        title = stringResource(R.string.camera_device_settings_status_led_always_off),
        checked = statusLed == EagleSettings.StatusLed.ALWAYS_OFF,
        onClick = { if (statusLed != EagleSettings.StatusLed.ALWAYS_OFF) onStatusLedSelected(EagleSettings.StatusLed.ALWAYS_OFF) }
    )
}

