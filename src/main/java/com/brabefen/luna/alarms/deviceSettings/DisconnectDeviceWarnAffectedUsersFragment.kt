/*
 * Shows a Compose warning that lists the users affected by disconnecting an alarm device, and lets
 * the user disconnect it or go back. Both view models are scoped to the activity, so the device,
 * the affected users and the delete state are shared with the other device settings screens.
 * Disconnecting deletes the device. The screen's success callback then deletes the keyfob's
 * security area, and a successful area deletion navigates to system settings.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.security_areas.SecurityAreasViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class DisconnectDeviceWarnAffectedUsersFragment : Hilt_DisconnectDeviceWarnAffectedUsersFragment() {

    private val securityAreasViewModel: SecurityAreasViewModel by activityViewModels()
    private val alarmDeviceSettingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val affectedUsersResult by alarmDeviceSettingsViewModel.affectedUsersState.collectAsState()
                val affectedUsers = affectedUsersResult.let {
                    // Any result other than Success, such as loading or an error, shows an empty
                    // user list.
                    if (it is ViewModelResult.Success) it.value else emptyList()
                }
                // This is kept as a State object rather than delegated with by, because the screen
                // receives the State itself.
                val deleteDeviceProcessingState = alarmDeviceSettingsViewModel.deleteDeviceProcessingState.collectAsState()
                val currentDevice by alarmDeviceSettingsViewModel.currentDevice.collectAsState()

                // Once the security area is deleted, leave for the system settings
                LaunchedEffect(Unit) {
                    // LaunchedEffect(Unit) runs once per entry into composition, so the alarm id
                    // comes from the device value at the first composition. It is set before the
                    // deletion flow is collected.
                    securityAreasViewModel.alarmId = currentDevice.alarmId
                    securityAreasViewModel.deletedSecurityAreaSuccessfully.collectLatest { result ->
                        if (result is ViewModelResult.Success) {
                            navigateToSystemSettings()
                        }
                    }
                }

                DisconnectDeviceAffectedUsersWarningScreen(
                    users = affectedUsers,
                    state = deleteDeviceProcessingState,
                    onDisconnect = { deleteDevice(device = currentDevice) },
                    onBack = ::onNavigateBack,
                    onSuccess = {
                        securityAreasViewModel.deleteKeyfobAndSecurityArea(securityAreaId = currentDevice.areaIds?.firstOrNull() ?: "")
                    }
                )
            }
        }
    }

    private fun onNavigateBack() {
        // The delete state lives in the activity-scoped view model and would outlive this screen,
        // so it is reset before popping.
        alarmDeviceSettingsViewModel.resetDeleteDeviceProcessingState()
        findNavController().popBackStack()
    }

    private fun navigateToSystemSettings() {
        findNavController().navigate(
            DisconnectDeviceFragmentDirections.actionGlobalAlarmDeviceSettingsSystemSettings()
        )
    }

    private fun deleteDevice(device: AlarmDevice) = alarmDeviceSettingsViewModel.deleteAlarmDevice(device = device)
}
