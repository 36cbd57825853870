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

@AndroidEntryPoint
class BreakInSensorTypeConfigurationFragment : Hilt_BreakInSensorTypeConfigurationFragment() {

    /**
     * Activity-scoped, so the same setup data is shared with other fragments of this activity.
     */
    val setupDataViewModel by activityViewModels<AlarmDeviceSetupDataViewModel>()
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
                var updating by remember { mutableStateOf(false) }

                // Collects save results for as long as this composition lives; collectLatest
                // cancels an unfinished handler when a newer result arrives.
                LaunchedEffect(Unit) {
                    settingsViewModel.changeSavedSuccessfully.collectLatest {
                        if (it) {
                            // Setup data is refreshed from the saved device before navigating, so
                            // later setup screens see the new configuration.
                            setupDataViewModel.updateAlarmSetupData(settingsViewModel.currentDevice.value as AlarmDevice)
                            findNavController().navigate(
                                BreakInSensorTypeConfigurationFragmentDirections.actionBreakInSensorTypeConfigurationFragmentToInstallationGuide()
                            )
                        }
                        // Cleared after every result, success or not, so a failed save also ends
                        // the updating state.
                        updating = false
                    }
                }

                // The setup data is expected to be a break-in sensor on this screen
                val breakInSensor = setupDataViewModel.getAlarmSetupData() as BreakInSensor

                // The action queues reedEnabled and sensitivity before requesting the update, then
                // shows updating until a save result arrives.
                breakInSensorTypeConfigurationScreen(
                    currentDevice = breakInSensor,
                    updating = updating,
                    setConfigurationAction = { device, reedEnabled, sensitivity ->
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
