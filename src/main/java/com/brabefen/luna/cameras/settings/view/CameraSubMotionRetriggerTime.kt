/*
 * Shows a settings screen where the motion retrigger time is chosen on a slider over 0 to 60 with
 * a step of 10, and each chosen value is written through the view model. While the screen is in
 * composition, an observer from observeIntMotionRetriggerTime stays active, and the view model's
 * changeIntSettingViewState drives the slider. When that state reports a save result, a positive
 * or negative banner is raised and the result is cleared. A banner hides when its own callback
 * fires or when the slider asks to dismiss banners.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun CameraSubMotionRetriggerTime(
    viewModel: CameraSettingsViewModel,
    bannerColor: Int,
    onTopAppBarClickLeft: () -> Unit
) {
    val context = LocalContext.current
    // Keyed on Unit, so the observer is started once per entry. On leaving, the observer is
    // cancelled and the shared int setting state is cleared.
    DisposableEffect(Unit) {
        val observer = viewModel.observeIntMotionRetriggerTime()
        onDispose {
            observer.cancel()
            viewModel.clearChangeIntSettingViewState()
        }
    }
    // Visibility flags for the two banners. remember keeps them across recompositions but not
    // after the screen leaves composition.
    var positiveFlag by remember { mutableStateOf(false) }
    var negativeFlag by remember { mutableStateOf(false) }

    val changeIntState = viewModel.changeIntSettingViewState.collectAsState()

    val retriggerTimeRange = 0..60

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(topBar = {
                PelneTroTopBar(
                    title = stringResource(id = R.string.camera_advanced_settings_motion_retrigger_time),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onTopAppBarClickLeft
                )
            }) { paddingValuesModifier ->
                EagleSettingSlider(
                    modifier = Modifier.padding(paddingValuesModifier),
                    viewState = changeIntState.value,
                    description = stringResource(id = R.string.camera_settings_motion_retrigger_time_help_text),
                    step = 10,
                    range = retriggerTimeRange,
                    label = stringResource(id = R.string.camera_settings_motion_retrigger_slider_label),
                    onCreateRightLabel = { value ->
                        when (value) {
                            // A value of zero shows the "off" text. Any other value, for example
                            // 30, is formatted into the short seconds string.
                            0 -> context.getString(R.string.all_off)
                            else -> context.getString(R.string.universal_x_seconds_short, value)
                        }
                    },
                    onNewIntValueSet = { motionRetriggerTime ->
                        viewModel.setMotionRetriggerTime(newMotionRetriggerTime = motionRetriggerTime)
                    },
                    onDismissBanners = {
                        positiveFlag = false
                        negativeFlag = false
                    }
                )
            }
        }
    }

    val savedSuccessfully = changeIntState.value.isSavedSuccessfully
    // Runs again only when the save result changes. Each true or false result raises its banner,
    // and clearChangeSaved is then called so the reported result is consumed.
    LaunchedEffect(key1 = savedSuccessfully) {
        when (savedSuccessfully) {
            // Null means no save result has been reported yet, so nothing is shown.
            null -> {}
            true -> {
                positiveFlag = true
                viewModel.clearChangeSaved()
            }
            false -> {
                negativeFlag = true
                viewModel.clearChangeSaved()
            }
        }
    }

    // Each banner takes bannerColor and its own flag. The trailing lambda clears only that
    // banner's flag.
    EagleSettingPositiveBanner(
        color = bannerColor,
        visible = positiveFlag
    ) {
        positiveFlag = false
    }

    EagleSettingNegativeBanner(
        color = bannerColor,
        visible = negativeFlag
    ) {
        negativeFlag = false
    }
}
