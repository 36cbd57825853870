/*
 * Renders the motion-detection sensitivity screen for a camera, choosing one of two level pickers
 * by camera type and raising a success or failure banner when a save result arrives. Both pickers
 * start observing the sensitivity setting when they enter composition. When they leave, they
 * cancel that job and clear the view model's int-setting state. The PIR picker also keeps a test
 * mode running on the doorbell while it is shown, and derives its checked level from the view
 * model's int value. The simple picker keeps its own remembered selection instead. Every choice is
 * sent through setMotionDetectionSensitivity, and the outcome comes back as isSavedSuccessfully on
 * changeIntSettingViewState.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.doorbell.settings.getLevelStringResourceId
import com.brabefen.luna.model.doorbell.settings.toLevelString
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun CameraSubMotionDetectionSensitivity(
    viewModel: CameraSettingsViewModel,
    camera: Doorbell,
    deviceId: Int,
    onTopAppBarClickLeft: () -> Unit
) {
    // Banner visibility flags kept across recompositions by remember; each is set back to false
    // only by its own banner's onDismiss.
    var isPositiveSelected by remember { mutableStateOf(false) }
    var isNegativeSelected by remember { mutableStateOf(false) }

    val changeIntSettingViewState =
        viewModel.changeIntSettingViewState.collectAsState()

    MainTheme {
        Surface(
            Modifier.fillMaxSize(),
        ) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.universal_motion_detection_sensitivity),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = { onTopAppBarClickLeft() }
                    )
                },
                content = { innerPadding ->
                    when (camera.cameraType) {
                        // Both Eagle types get the PIR picker, which alone receives the scaffold's
                        // inner padding; every other camera type falls through to the simple list.
                        Doorbell.CameraType.EagleOutdoor, Doorbell.CameraType.EagleDoorbell -> {
                            PIRTestMotionSensitivity(
                                modifier = Modifier
                                    .padding(paddingValues = innerPadding),
                                viewModel = viewModel,
                                doorbell = camera
                            )
                        }

                        else -> {
                            SimpleIntSettingMotionSensitivity(
                                viewModel = viewModel,
                            )
                        }
                    }

                    val isSavedSuccessfully = changeIntSettingViewState.value.isSavedSuccessfully
                    // Show the matching banner once a save result arrives, then reset it
                    LaunchedEffect(isSavedSuccessfully) {
                        // Null means no outcome yet, so nothing happens; true or false raises the
                        // matching flag before clearChangeSaved is called on the view model.
                        isSavedSuccessfully?.let { saved ->
                            if (saved) {
                                isPositiveSelected = true
                            } else {
                                isNegativeSelected = true
                            }
                            viewModel.clearChangeSaved()
                        }
                    }

                }
            )
        }
    }

    // Both banners are emitted after and outside the themed Surface, so they are siblings of it in
    // whatever layout hosts this screen.
    EagleSettingPositiveBanner(
        color = deviceId,
        visible = isPositiveSelected,
        onDismiss = { isPositiveSelected = false }
    )

    EagleSettingNegativeBanner(
        color = deviceId,
        visible = isNegativeSelected,
        onDismiss = { isNegativeSelected = false }
    )
}

@Composable
private fun PIRTestMotionSensitivity(
    modifier: Modifier,
    viewModel: CameraSettingsViewModel,
    doorbell: Doorbell
) {
    val changeIntSettingViewState = viewModel.changeIntSettingViewState.collectAsState()
    val context = LocalContext.current
    val levels = listOf(
        EagleSettings.Level.VERY_LOW,
        EagleSettings.Level.LOW,
        EagleSettings.Level.MEDIUM,
        EagleSettings.Level.HIGH,
        EagleSettings.Level.VERY_HIGH
    )

    // Keyed on viewModel, so test mode starts on entry and restarts if a different view model
    // instance is passed. On dispose the start job is cancelled before stopPirTestMode is called.
    DisposableEffect(viewModel) {
        val startPirTestModeJob = viewModel.startPirTestMode(camera = doorbell)
        onDispose {
            startPirTestModeJob.cancel()
            viewModel.stopPirTestMode(camera = doorbell)
        }
    }

    // Keyed on Unit, so the observation starts once per entry into composition and is torn down,
    // along with the int-setting state, only when this picker leaves.
    DisposableEffect(Unit) {
        val observeJob = viewModel.observeIntMotionDetectionSensitivity()

        onDispose {
            observeJob.cancel()
            viewModel.clearChangeIntSettingViewState()
        }
    }

    // Until an observed value arrives, intValue is null and nothing below is drawn. For example,
    // intValue 2 checks MEDIUM, while a value outside 0..4 makes toSensitivityLevel throw during
    // composition.
    val selectedLevel = changeIntSettingViewState.value.intValue?.toSensitivityLevel()

    if (selectedLevel != null) {
        Column(
            modifier = modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroVerticalSpacer16()

            PelneTroParagraphMediumText(
                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                text = stringResource(id = R.string.motion_sensitivity_pir_test_mode_instruction)
            )
            PelneTroVerticalSpacer16()

            // The list order fixes the on-screen order, lowest first. Because the check comes from
            // the view model, a tap does not move the radio until a new intValue arrives.
            levels.forEach { level ->
                PelneTroRadioItem(
                    title = level.toLevelString(context),
                    checked = selectedLevel == level, onClick = {
                        if (level != changeIntSettingViewState.value.intValue?.toSensitivityLevel()) {
                            // Guarded by re-reading the state at click time rather than the
                            // captured selectedLevel, so tapping the already stored level sends
                            // nothing.
                            viewModel.setMotionDetectionSensitivity(level = level)
                        }
                    })
            }

            PelneTroVerticalSpacer16()
            PelneTroParagraphSmallText(
                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                text = stringResource(id = R.string.motion_sensitivity_battery_warning_footer)
            )
        }
    }
}

// Maps the stored 0..4 sensitivity value to its level
private fun Int.toSensitivityLevel(): EagleSettings.Level {
    // For example, 3 gives HIGH, while -1 or 5 throw IllegalArgumentException naming the value.
    return when (this) {
        0 -> EagleSettings.Level.VERY_LOW
        1 -> EagleSettings.Level.LOW
        2 -> EagleSettings.Level.MEDIUM
        3 -> EagleSettings.Level.HIGH
        4 -> EagleSettings.Level.VERY_HIGH
        else -> throw IllegalArgumentException("$this can't be converted to EagleSettings.Level")
    }
}

@Composable
fun SimpleIntSettingMotionSensitivity(
    viewModel: CameraSettingsViewModel
) {
    // Same lifecycle as the PIR picker's observation: started on entry, then cancelled with the
    // int-setting state cleared on dispose.
    DisposableEffect(Unit) {
        val observeJob = viewModel.observeIntMotionDetectionSensitivity()

        onDispose {
            observeJob.cancel()
            viewModel.clearChangeIntSettingViewState()
        }
    }

    // Read once from cameraViewState. A Success holding a CameraViewState with a sensitivity
    // supplies that level; a non-Success result or any null along the chain gives MEDIUM. remember
    // has no key, so later view-state changes do not reset it.
    var selectedLevel by remember {
        mutableStateOf(
            ((viewModel.cameraViewState.value as? ViewModelResult.Success)?.value as CameraSettingsViewModel.CameraViewState?)?.settings?.motionDetection?.sensitivity
                ?: EagleSettings.Level.MEDIUM
        )
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroParagraphMediumText(
            Modifier.padding(MainTheme.dimens.spacing16),
            stringResource(R.string.camera_settings_motion_detection_sensitivity_help_text)
        )
        LazyColumn {
            // Lists every Level entry in declaration order. A click updates the local selection at
            // once and then asks the view model to save, even when that level is already checked.
            items(EagleSettings.Level.entries) { level: EagleSettings.Level ->
                PelneTroRadioItem(
                    title = stringResource(getLevelStringResourceId(level)),
                    checked = selectedLevel == level, onClick = {
                        selectedLevel = level
                        viewModel.setMotionDetectionSensitivity(level = level)
                    }
                )
            }

        }
    }
}
