/*
 * Shows a screen where the user picks one image brightness level from every EagleSettings.Level
 * entry as a radio item, and each pick is sent straight to the view model. While the screen is in
 * composition, it keeps the job returned by observeIntImageBrightness, and it cancels that job and
 * resets the view model's save state when the screen leaves. The save outcome comes back through
 * changeIntSettingViewState. A LaunchedEffect turns that outcome into a positive or negative
 * banner flag and then tells the view model to clear it.
 */
package com.brabefen.luna.cameras.settings.view

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.doorbell.settings.getLevelStringResourceId
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Sub-menu for image brightness selection.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun CameraSubImageBrightness(
    viewModel: CameraSettingsViewModel,
    deviceId: Int,
    onTopAppBarClickLeft: () -> Unit
) {
    // Setup state handling
    DisposableEffect(Unit) {
        // The returned job is kept so that onDispose can cancel it when the screen leaves
        // composition.
        val observeCurrentSettingJob =
            viewModel.observeIntImageBrightness()

        onDispose {
            observeCurrentSettingJob.cancel()
            // The view model is passed in and outlives this composable, so its change state is
            // reset here on exit.
            viewModel.clearChangeIntSettingViewState()
        }
    }

    // The start value is read once and assumes cameraViewState already holds Success when this
    // screen opens. A null brightness falls back to MEDIUM. Because of remember, later changes to
    // cameraViewState do not move the selection; clicks update it instead.
    var brightnessState by remember {
        mutableStateOf(
            (viewModel.cameraViewState.value as ViewModelResult.Success<CameraSettingsViewModel.CameraViewState>)
                .value
                .settings
                .device
                .brightness ?: EagleSettings.Level.MEDIUM
        )
    }

    // Each flag controls one banner. The LaunchedEffect below sets it, and that banner's onDismiss
    // clears it.
    var positiveResult by remember { mutableStateOf(false) }
    var negativeResult by remember { mutableStateOf(false) }
    val changeIntSettingState by viewModel.changeIntSettingViewState.collectAsState()

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(
                            id = R.string.camera_device_settings_image_brightness
                        ),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = { onTopAppBarClickLeft() }
                    )
                }
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    PelneTroParagraphMediumText(
                        modifier = Modifier
                            .padding(MainTheme.dimens.spacing16),
                        text = stringResource(R.string.camera_device_settings_image_brightness_help_text)
                    )

                    LazyColumn {
                        // Since checked compares each level with one shared state value, exactly
                        // one item is checked. On click, local state changes first so the
                        // selection moves at once, and then the same level is saved.
                        items(EagleSettings.Level.entries) { level ->
                            PelneTroRadioItem(
                                title = stringResource(
                                    id = getLevelStringResourceId(level)
                                ),
                                checked = brightnessState == level,
                                onClick = {
                                    brightnessState = level
                                    viewModel.setImageBrightness(brightnessState)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    // A null value means no result is pending, and true or false picks the banner. Using the value
    // as the effect key reruns the effect each time it changes.
    val changeIntSettingSavedState = changeIntSettingState.isSavedSuccessfully
    LaunchedEffect(changeIntSettingSavedState) {
        changeIntSettingSavedState?.also {
            if (it) {
                positiveResult = true
            } else {
                negativeResult = true
            }
            // The handled result is cleared in the view model so it is acted on only once.
            viewModel.clearChangeSaved()
        }
    }

    // Both banners are drawn outside the Scaffold. They stay hidden until their flag turns true.
    EagleSettingPositiveBanner(
        color = deviceId,
        visible = positiveResult,
        onDismiss = { positiveResult = false }
    )

    EagleSettingNegativeBanner(
        color = deviceId,
        visible = negativeResult,
        onDismiss = { negativeResult = false }
    )
}
