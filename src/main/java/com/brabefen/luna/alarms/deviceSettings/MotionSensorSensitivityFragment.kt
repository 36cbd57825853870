/*
 * Lets the user pick one of three motion-detection sensitivity levels for the current PIR alarm
 * device and shows whether the change was saved. The fragment reads the current device and a
 * loading flag from the activity-scoped settings view model, overlays a progress spinner while
 * loading, and renders MotionSensorSensitivityScreen. Selecting a level records it in the view
 * model's updatedProperties, hands a copied device up through onModeChanged, which the fragment
 * forwards to updateAlarmDevice, and hides any banner. The screen listens to
 * changeSavedSuccessfully and raises a success or error banner for each result.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.PirAlarmDevice
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toPirAlarmDevice
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class MotionSensorSensitivityFragment : Hilt_MotionSensorSensitivityFragment() {
    /**
     * Shared with the activity, so the current device, loading flag and save results are the same
     * ones other fragments of that activity see.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    /**
     * Pops the navigation back stack; passed to the screen as its onBack callback.
     */
    internal fun onNavigateBack() {
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val context = requireContext()

        return ComposeView(context).apply {
            setContent {
                // Read from the activity window during composition; the banners use it as their
                // background colour.
                val statusBarColor = requireActivity().window.statusBarColor
                val device = viewModel.currentDevice.collectAsState()
                // While loading is true the spinner modal is composed in addition to the screen,
                // not instead of it.
                val loading = viewModel.loading.collectAsState()
                if (loading.value) PelneTroProgressSpinnerModal(stringResource(id = R.string.saving_text))

                // The cast expects the shared current device to be a PirAlarmDevice; any other
                // type, or null, makes it throw when this content composes.
                MotionSensorSensitivityScreen(
                    deviceSettingsViewModel = viewModel,
                    argbColor = statusBarColor,
                    motionSensor = device.value as PirAlarmDevice,
                    onBack = { onNavigateBack() },
                    onModeChanged = { updatedDevice ->
                        viewModel.updateAlarmDevice(updatedDevice)
                    }
                )
            }
        }
    }
}

@Composable
internal fun MotionSensorSensitivityScreen(
    deviceSettingsViewModel: AlarmDeviceSettingsViewModel,
    argbColor: Int,
    motionSensor: PirAlarmDevice,
    onBack: () -> Unit = {},
    onModeChanged: (PirAlarmDevice) -> Unit
) {
    // Each Triple holds title, subtitle and the Sensitivity it selects, in display order: High
    // maps to HIGH, Medium to MID and the pet option to LOW.
    val sensitivities = listOf(
        Triple(
            stringResource(id = R.string.high),
            stringResource(id = R.string.sensor_sensitivity_instructions_high),
            PirAlarmDevice.Sensitivity.HIGH
        ),
        Triple(
            stringResource(id = R.string.medium),
            stringResource(id = R.string.sensor_sensitivity_instructions_medium),
            PirAlarmDevice.Sensitivity.MID
        ),
        Triple(
            stringResource(id = R.string.sensor_sensitivity_pet), stringResource(
                id = R.string.sensor_sensitivity_instructions_pet
            ), PirAlarmDevice.Sensitivity.LOW
        )
    )
    // remember keeps banner visibility across recompositions, but it resets to hidden whenever the
    // screen re-enters composition.
    var showAlarmSuccess by remember { mutableStateOf(false) }
    var showAlarmError by remember { mutableStateOf(false) }
    // Keyed on Unit, so the collector starts once when the screen enters composition and is
    // cancelled when it leaves. A true result sets the success flag and a false result sets the
    // error flag.
    LaunchedEffect(key1 = Unit) {
        deviceSettingsViewModel.changeSavedSuccessfully.collectLatest { success ->
            if (success) {
                showAlarmSuccess = true
            } else {
                showAlarmError = true
            }
        }
    }
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Box(contentAlignment = Alignment.TopStart) {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(id = R.string.doorbell_settings_motion_sensitivity),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onActionClick = onBack
                        )
                    },
                    content = { paddings ->
                        Column(
                            modifier = Modifier
                                .padding(paddings)
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            PelneTroParagraphMediumText(
                                modifier = Modifier
                                    .padding(MainTheme.dimens.spacing16),
                                text = stringResource(id = R.string.sensor_sensitivity_instructions)
                            )
                            // checked compares the passed-in device's sensitivity with the item's,
                            // and a click changes no local selection state, so the checked item
                            // moves only when the caller supplies a device with the new
                            // sensitivity. On click the enum name, for example MID, is stored
                            // under the "sensitivity" key before onModeChanged runs, and both
                            // banners are cleared so the next save result is shown on its own.
                            sensitivities.forEach { sensitivity ->
                                PelneTroRadioItem(
                                    title = sensitivity.first,
                                    subtitle = sensitivity.second,
                                    checked = motionSensor.sensitivity == sensitivity.third,
                                    onClick = {
                                        deviceSettingsViewModel.updatedProperties.addProperty(
                                            "sensitivity",
                                            sensitivity.third.name
                                        )
                                        onModeChanged(motionSensor.copy(sensitivity = sensitivity.third))
                                        showAlarmError = false
                                        showAlarmSuccess = false
                                    }
                                )
                            }
                        }
                    }
                )
                // Each banner's onDismiss writes back the value it reports, so the banner hides
                // itself through this composable's state.
                PelneTroPositiveBanner(
                    message = stringResource(id = R.string.saved_message),
                    visible = showAlarmSuccess,
                    hasLeadingIcon = true,
                    onDismiss = {
                        showAlarmSuccess = it
                    },
                    backgroundColor = Color(argbColor)
                )
                PelneTroNegativeBanner(
                    message = stringResource(id = R.string.failed_to_save_try_again),
                    visible = showAlarmError,
                    hasLeadingIcon = true,
                    onDismiss = {
                        showAlarmError = it
                    },
                    backgroundColor = Color(argbColor)
                )
            }
        }
    }
}

/**
 * Uses viewModel() and a mock device mapped with toPirAlarmDevice, so the screen can render
 * without a fragment or activity.
 */
@Preview
@Composable
private fun MotionSensorSensitivityScreenPreview() {
    MotionSensorSensitivityScreen(
        deviceSettingsViewModel = viewModel(),
        argbColor = 1,
        motionSensor = MockAlarmDevices.pirAlarmDeviceDto.toPirAlarmDevice(),
        onBack = {},
        onModeChanged = {}
    )
}
