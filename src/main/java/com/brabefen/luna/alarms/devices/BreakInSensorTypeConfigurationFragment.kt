/*
 * Lets the user choose how a break-in sensor is configured during device setup and saves that
 * choice. The fragment hosts Compose content. The screen composable lists the SensorConfigType
 * options and reports a tap back as the device, a reedEnabled flag and a sensitivity number. The
 * fragment stages those two values on the shared settings view model, asks it to update the device
 * and shows a spinner. A collector on the save-result flow copies the saved device into the setup
 * data and navigates to the installation guide on success, and clears the spinner after every
 * result.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.BreakInSensor
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class BreakInSensorTypeConfigurationFragment : Hilt_BreakInSensorTypeConfigurationFragment() {

    /**
     * Activity-scoped, so the setup data read and updated here is the same instance the other
     * fragments of this activity use.
     */
    val setupDataViewModel by activityViewModels<AlarmDeviceSetupDataViewModel>()
    /**
     * Also activity-scoped; it supplies the staged properties, the device being edited and the
     * save-result flow this screen listens to.
     */
    private val settingsViewModel by activityViewModels<AlarmDeviceSettingsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(
            requireActivity()
        ).apply {
            setContent {
                // Drives the modal spinner: it is set when a save starts and cleared when any save
                // result arrives, so after a false result the list can be used again.
                var updating by remember { mutableStateOf(false) }

                // Keyed on Unit, so the collector starts once when the content enters composition
                // and is cancelled when it leaves, rather than restarting when updating changes.
                LaunchedEffect(Unit) {
                    settingsViewModel.changeSavedSuccessfully.collectLatest {
                        if (it) {
                            // Copies the device as the settings view model now holds it into the
                            // setup data before navigating, so later setup screens see the saved
                            // configuration; the cast requires that value to be an AlarmDevice.
                            setupDataViewModel.updateAlarmSetupData(settingsViewModel.currentDevice.value as AlarmDevice)
                            findNavController().navigate(
                                BreakInSensorTypeConfigurationFragmentDirections.actionBreakInSensorTypeConfigurationFragmentToInstallationGuide()
                            )
                        }
                        updating = false
                    }
                }

                // The setup data is expected to be a break-in sensor on this screen
                val breakInSensor = setupDataViewModel.alarmSetupData as BreakInSensor

                // Both properties are added before updateAlarmDevice is called, so the update sees
                // them. Updating is then set so the spinner covers the list until a result
                // arrives.
                BreakInSensorTypeConfigurationScreen(
                    sensor = breakInSensor,
                    isLoading = updating,
                    onSelect = { device, reedEnabled, sensitivity ->
                        settingsViewModel.updatedProperties.addProperty("reedEnabled", reedEnabled)
                        settingsViewModel.updatedProperties.addProperty("sensitivity", sensitivity)
                        settingsViewModel.updateAlarmDevice(device)
                        updating = true
                    }
                )
            }
        }
    }
}

/**
 * Stateless: it renders only from sensor and isLoading, and onSelect receives the given sensor
 * unchanged along with the chosen flag and number.
 */
@Composable
fun BreakInSensorTypeConfigurationScreen(
    sensor: BreakInSensor,
    isLoading: Boolean,
    onSelect: (AlarmDevice, Boolean, Int) -> Unit,
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(topBar = {
                TopAppBar(title = {
                    Text(stringResource(id = R.string.sensor_type_configuration_title))
                }, backgroundColor = MaterialTheme.colors.primary,
                    contentColor = MaterialTheme.colors.onPrimary
                )
            }) {
                ConstraintLayout(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize()
                ) {
                    val (text, list) = createRefs()
                    val spacing16 = MainTheme.dimens.spacing16
                    val spacing28 = MainTheme.dimens.spacing28

                    PelneTroParagraphMediumText(
                        text = stringResource(R.string.break_in_sensor_type_configuration_content),
                        modifier = Modifier
                            .padding(horizontal = spacing16)
                            .constrainAs(text) {
                                top.linkTo(parent.top, spacing28)
                            }
                    )

                    LazyColumn(
                        modifier = Modifier.constrainAs(list) {
                            top.linkTo(text.bottom, spacing16)
                        }
                    ) {
                        // One row per SensorConfigType entry, in declaration order, showing that
                        // entry's title and description strings.
                        items(SensorConfigType.entries) { type ->
                            PelneTroListItem(
                                title = stringResource(type.typeTitle),
                                subtitle = stringResource(type.typeDescription),
                                onClick = {
                                    when (type) {
                                        // The (reedEnabled, sensitivity) pairs are
                                        // BreakInAndContact (true, 4), ContactOnly (true, 0) and
                                        // BreakInOnly (false, 4).
                                        SensorConfigType.BreakInAndContact -> onSelect(
                                            sensor,
                                            true,
                                            4
                                        )

                                        SensorConfigType.ContactOnly -> onSelect(
                                            sensor,
                                            true,
                                            0
                                        )

                                        SensorConfigType.BreakInOnly -> onSelect(
                                            sensor,
                                            false,
                                            4
                                        )
                                    }
                                }
                            )
                        }
                    }
                }
            }
            // Placed after the Scaffold inside the Surface, so the spinner is drawn over the list
            // while a save is in progress.
            if (isLoading) {
                ProgressSpinnerModalDefaultText()
            }
        }
    }
}
