package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class SecurityAreaHomeFragment : Hilt_SecurityAreaHomeFragment() {
    private val securityAreasViewModel: SecurityAreasViewModel by activityViewModels()
    private val alarmDeviceSettingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    private val navArgs: SecurityAreaHomeFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened with a preselected area: go straight to its settings
        arguments?.run {
            // Checks for a non-null value because the cast below throws on null.
            if(containsKey("AREA_KEY") && get("AREA_KEY") != null) {
                securityAreasViewModel.getAlarmHubSecurityAreas(getString("ALARM_HUB_KEY").orEmpty(), false)
                val selectedArea = get("AREA_KEY") as SecurityArea
                securityAreasViewModel.alarmId = getString("ALARM_HUB_KEY").orEmpty()
                securityAreasViewModel.selectedSecurityArea = selectedArea

                // The inclusive pop removes that destination and everything stacked above it
                // before settings opens, so going back from settings skips those screens.
                val navOptions = NavOptions.Builder().setPopUpTo(R.id.alarm_device_settings_system_settings, true).build()
                findNavController().navigate(SecurityAreaHomeFragmentDirections.actionSecurityAreaSettings(), navOptions)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val statusBarColor = requireActivity().window.statusBarColor
                val securityAreas = securityAreasViewModel.securityAreasViewState.collectAsState()
                val securityEmbeddedDevices = securityAreasViewModel.devicesViewState.collectAsState()

                // Runs on every recomposition. getBoolean gives false when the key is absent, and
                // then navArgs.alarmId must be non-null or this throws.
                securityAreasViewModel.alarmId = if (arguments?.getBoolean("CREATE_AREA_KEY") == true) {
                    arguments?.getString("ALARM_HUB_KEY").orEmpty()
                }else {
                    navArgs.alarmId!!
                }

                // Keyed on Unit, so this runs once while the composition lives. collectLatest
                // never returns, so the fetch and reset have to come before it. Areas are reloaded
                // after each successful delete.
                LaunchedEffect(Unit) {
                    securityAreasViewModel.getAlarmHubSecurityAreas(securityAreasViewModel.alarmId)
                    securityAreasViewModel.resetUsersViewState()
                    securityAreasViewModel.deletedSecurityAreaSuccessfully.collectLatest { result ->
                        if (result is ViewModelResult.Success) {
                            securityAreasViewModel.getAlarmHubSecurityAreas(securityAreasViewModel.alarmId)
                        }
                    }
                }

                when(val result = securityAreas.value) {
                    is ViewModelResult.Processing -> { ProgressSpinnerModalDefaultText() }
                    is ViewModelResult.Success -> {
                        // Called on every recomposition while the area result is Success.
                        alarmDeviceSettingsViewModel.updateSecurityAreas(result.value)
                        // Launched each time this branch enters composition. An area reload goes
                        // through Processing and back to Success, so devices are fetched again
                        // after every area load.
                        LaunchedEffect(Unit) {
                            securityAreasViewModel.getAllAlarmDevices(securityAreasViewModel.alarmId)
                        }
                    }
                    else -> {}
                }

                when(val result = securityEmbeddedDevices.value) {
                    is ViewModelResult.Processing -> { ProgressSpinnerModalDefaultText() }
                    is ViewModelResult.Success -> {
                        // Falls back to an empty list while areas are loading or have failed.
                        val securityAreasList = (securityAreas.value as? ViewModelResult.Success)?.value.orEmpty()
                        // Recomputed only when the device result changes.
                        val isSecurityEmbeddedDevice = remember(result) { mutableStateOf(result.value.any { device -> securityAreasViewModel.isSensor(device.deviceType)}) }
                        // Deleting needs no name. Creating needs a non-blank name.
                        val isSaveButtonEnabled = securityAreasViewModel.removeSecurityAreaFlow || !securityAreasViewModel.securityAreaName.isBlank()
                        SecurityAreasScreen(
                            securityAreasList,
                            isSaveButtonEnabled,
                            isSecurityEmbeddedDevice.value,
                            securityAreasViewModel.removeSecurityAreaFlow,
                            statusBarColor,
                            { onCreateSecurityAreaClicked() },
                            { navigateToSecurityAreasIntro(isSecurityEmbeddedDevice.value && securityAreasList.size < 4) },
                            { item -> onSecurityAreaClicked(item) },
                            { resetRemoveSecurityAreaFlow() },
                            { onNavigateBack() }
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears any half-finished removal so it does not carry over when the screen is shown
        // again.
        resetRemoveSecurityAreaFlow()
    }

    private fun navigateToSecurityAreasIntro(isCreateSecurityAreaEnabled: Boolean) {
        findNavController().navigate(SecurityAreaHomeFragmentDirections.actionSecurityAreasIntro(isCreateSecurityAreaEnabled))
    }

    private fun onSecurityAreaClicked(selectedSecurityArea: SecurityArea) {
        securityAreasViewModel.selectedSecurityArea = selectedSecurityArea
        findNavController().navigate(SecurityAreaHomeFragmentDirections.actionSecurityAreaSettings())
    }

    private fun resetRemoveSecurityAreaFlow() {
        with(securityAreasViewModel) {
            removeSecurityAreaFlow = false
            securityAreaToBeDeleted = null
            securityAreaName = ""
        }
    }

    private fun onCreateSecurityAreaClicked() {
        findNavController().navigate(SecurityAreaHomeFragmentDirections.actionNameSecurityArea())
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }
}
