/*
 * Shows a settings screen where the camera's sub-clip length is picked with a slider and the
 * end-recording-on-no-motion option is toggled with a switch. Changes go to
 * CameraSettingsViewModel, and the screen reads two state flows back from it. While the screen is
 * in composition it keeps an observation job running in the view model. When the view model
 * reports a save result, the screen shows a positive or negative banner. Both banners are drawn
 * after the scaffold.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Column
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
import com.brabefen.luna.utils.viewmodel.successOrNull
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer48
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun CameraSubClipLength(
    viewModel: CameraSettingsViewModel,
    clipLength: Int,
    onTopAppBarClickLeft: () -> Unit
) {
    val context = LocalContext.current

    // Keyed on Unit, so the observation job starts once when the screen enters composition. On
    // leaving, the job is cancelled and the int-setting view state is cleared, so the view model
    // is not left observing after the screen is gone.
    DisposableEffect(Unit) {
        val job = viewModel.observeIntClipLength()

        onDispose {
            job.cancel()

            viewModel.clearChangeIntSettingViewState()
        }
    }

    // These flags are remembered across recompositions. Only the save-result effect below sets
    // them to true. The banner dismiss callbacks and the slider's onDismissBanners set them back
    // to false.
    var positiveBannerVisible by remember { mutableStateOf(false) }
    var negativeBannerVisible by remember { mutableStateOf(false) }

    // The slider gets this range together with a step of 10.
    val clipLengthRange = 10..60

    // collectAsState recomposes the screen whenever either flow emits a new value.
    val changeIntSettingViewState by viewModel.changeIntSettingViewState.collectAsState()
    val cameraViewState by viewModel.cameraViewState.collectAsState()

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.camera_video_settings_clip_length_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = remember(onTopAppBarClickLeft) {
                            { onTopAppBarClickLeft() }
                        }
                    )
                }
            ) { paddingValues ->
                Column {
                    EagleSettingSlider(
                        modifier = Modifier.padding(paddingValues),
                        viewState = changeIntSettingViewState,
                        description = stringResource(R.string.camera_video_settings_sub_clip_length_description),
                        step = 10,
                        range = clipLengthRange,
                        onCreateRightLabel = { value ->
                            context.getString(R.string.universal_x_seconds_short, value)
                        },
                        onNewIntValueSet = viewModel::setClipLength,
                        onDismissBanners = remember {
                            {
                                positiveBannerVisible = false
                                negativeBannerVisible = false
                            }
                        }
                    )

                    PelneTroVerticalSpacer48()

                    // This is null when the camera state is not a success or when any link in the
                    // chain is null.
                    val recordWhenMotionStops =
                        cameraViewState.successOrNull()?.settings?.motionDetection?.endRecordingOnNoMotion

                    // Comparing with true leaves the switch unchecked whenever the value is null.
                    PelneTroSwitchItem(
                        title = stringResource(R.string.camera_advanced_settings_end_recording_when_motion_stops),
                        checked = recordWhenMotionStops == true,
                        onCheckedChange = {
                            viewModel.setEndRecordingWhenMotionStops(it)
                        }
                    )
                }
            }
        }
    }

    val isSavedSuccessfully = changeIntSettingViewState.isSavedSuccessfully

    // The effect restarts each time isSavedSuccessfully changes, and a null value does nothing.
    // For example, true shows the positive banner and false shows the negative one. In both cases
    // clearChangeSaved is then called on the view model.
    LaunchedEffect(isSavedSuccessfully) {
        isSavedSuccessfully?.let {
            if (it) {
                positiveBannerVisible = true
            } else {
                negativeBannerVisible = true
            }

            viewModel.clearChangeSaved()
        }
    }

    // The banners sit outside MainTheme and the Scaffold. Each banner's visibility comes only from
    // its own flag.
    EagleSettingPositiveBanner(
        color = clipLength,
        visible = positiveBannerVisible,
        onDismiss = remember {
            { positiveBannerVisible = false }
        }
    )

    EagleSettingNegativeBanner(
        color = clipLength,
        visible = negativeBannerVisible,
        onDismiss = remember {
            { negativeBannerVisible = false }
        }
    )
}
