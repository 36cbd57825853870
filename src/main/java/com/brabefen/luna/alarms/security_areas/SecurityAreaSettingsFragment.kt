package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AreaId
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SecurityAreaSettingsFragment : Hilt_SecurityAreaSettingsFragment() {

    /**
     * Scoped to the activity, so the selected area and flow flags are shared with the screens this
     * fragment navigates to.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {

                val currentDevicesViewState =
                    viewModel.devicesViewState.collectAsState()
                // This runs on every recomposition, not once, so the area marked for deletion
                // keeps tracking the selected area.
                viewModel.setSecurityAreaToBeDeleted(viewModel.selectedSecurityArea)
                // Keyed on Unit, so devices load once when this content enters composition, not on
                // every recomposition.
                LaunchedEffect(key1 = Unit) {
                    viewModel.getAllAlarmDevices(alarmId = viewModel.alarmId)
                }
                // Until the load succeeds, the list is empty, so a device tap during loading or
                // after an error takes the no-devices route.
                val filteredDevices = when (val devicesState = currentDevicesViewState.value) {

                    // filter the loaded devices down to a specific area
                    is ViewModelResult.Success -> {
                        // Filtering runs during composition on each Success; the result is then
                        // read back from viewModel.filteredDevices.
                        viewModel.getFilteredDevices(devicesState.value)

                        // filter devices associated to this area
                        viewModel.filteredDevices
                    }
                    else -> emptyList<AlarmDevice>()
                }

                SecurityAreasSettingsScreen(
                    selectedSecurityArea = viewModel.selectedSecurityArea,
                    navigateToModeSettings = { settings ->
                        onModeSettingsClicked(
                            settings
                        )
                    },
                    navigateByDevicePresence = {
                        navigateByDevicePresence(
                            filteredDevices.isNotEmpty()
                        )
                    },
                    navigateToEditAreaName = {
                        onNavigateToEditAreaName()
                    },
                    navigateToSelectSecurityArea = {
                        onRemoveSecurityAreaClicked()
                    },
                    navigateBack = {
                        onNavigateBack()
                    },
                    navigateToVolumeSettings = {
                        onDisarmConfirmationVolume()
                    }
                )
            }
        }
    }

    fun onModeSettingsClicked(settings: ModeSettings) {
        findNavController().navigate(
            SecurityAreaSettingsFragmentDirections.actionSecurityAreaSettingsToSecurityAreaModeSettings(
                settings
            )
        )
    }

    /**
     * Routes by area and device presence: AREA_1 with no devices opens NoSensors(false), any area
     * with devices opens Sensors(false), and any other area with no devices opens
     * RemoveAreaNoSensors(true).
     */
    fun navigateByDevicePresence(correctCondition: Boolean) {
        if (viewModel.selectedSecurityArea.hubFirmwareAreaId == AreaId.AREA_1 && !correctCondition) {
            findNavController().navigate(
                SecurityAreaSettingsFragmentDirections.actionSecurityAreaSettingsToNoSensors(
                    false
                )
            )
        } else if (correctCondition) {
            findNavController().navigate(
                SecurityAreaSettingsFragmentDirections.actionSecurityAreaSettingsToSensors(false)
            )
        } else {
            findNavController().navigate(
                SecurityAreaSettingsFragmentDirections.actionRemoveAreaNoSensors(
                    true
                )
            )
        }
    }

    fun onNavigateToEditAreaName() {
        findNavController().navigate(
            SecurityAreaSettingsFragmentDirections.actionEditAreaName()
        )
    }

    fun onRemoveSecurityAreaClicked() {
        // The flag is set before navigating so the area selection screen opens in the remove flow.
        viewModel.setRemoveSecurityAreaFlow(true)
        findNavController().navigate(
            SecurityAreaSettingsFragmentDirections.actionSelectSecurityArea(
                false
            )
        )
    }

    fun onNavigateBack() {
        // Going through the dispatcher lets any registered back callbacks handle the press first.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    fun onDisarmConfirmationVolume() {
        findNavController().navigate(
            SecurityAreaSettingsFragmentDirections.actionSecurityAreaSettingsToSecurityAreaVolumeSettings(
                VolumeSettings.DISARM_CONFIRMATION, ModeSettings.NONE
            )
        )
    }

}
