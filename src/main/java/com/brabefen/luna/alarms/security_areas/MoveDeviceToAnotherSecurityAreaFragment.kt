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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.isViewModelResultSuccess
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class MoveDeviceToAnotherSecurityAreaFragment: Fragment() {
    /**
     * Activity-scoped, so this fragment shares state with other screens of the same activity,
     * including the current device.
     */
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
                // Read once per composition and handed to the screen.
                val statusBarColor = requireActivity().window.statusBarColor
                val securityAreasState = securityAreasViewModel.securityAreasViewState.collectAsState()
                val currentDevice = alarmDeviceSettingsViewModel.currentDevice.collectAsState()
                val deleteSecurityAreaState = securityAreasViewModel.deletedSecurityAreaSuccessfully.collectAsState(initial = false)
                val devicesViewState = securityAreasViewModel.devicesViewState.collectAsState()
                val showSuccessModal = remember { mutableStateOf(false) }
                // Keyed on the deletion result, so each change restarts the effect: the areas and
                // devices are fetched again for the current alarm, and the previous collector is
                // cancelled.
                LaunchedEffect(deleteSecurityAreaState.value) {
                    securityAreasViewModel.getAlarmHubSecurityAreas(currentDevice.value.alarmId)
                    securityAreasViewModel.getAllAlarmDevices(currentDevice.value.alarmId)
                    // Only a successful deletion turns the success modal on; it is never turned off here
                    securityAreasViewModel.deletedSecurityAreaSuccessfully.collectLatest {
                        if (it.isViewModelResultSuccess()) {
                            if ((it as ViewModelResult.Success<Boolean>).value) {
                                showSuccessModal.value = true
                            }
                        }
                    }
                }

                // Failure and any other state draw nothing; this content stays blank rather than
                // showing an error.
                when(securityAreasState.value) {
                    is ViewModelResult.Processing -> {
                        ProgressSpinnerModalDefaultText()
                    }
                    is ViewModelResult.Success<*> -> {
                        // The screen needs both the area list and the device list, so the spinner
                        // stays until both have loaded.
                        if (devicesViewState.value is ViewModelResult.Success<*>) {
                            val securityAreas = (securityAreasState.value as  ViewModelResult.Success<List<SecurityArea>>).value
                            // Only the first area id counts as the device's current area; a null
                            // or empty list gives "" instead.
                            val previousSecurityArea = currentDevice.value.areaIds?.firstOrNull() ?: ""
                            SelectSecurityAreaScreen(
                                viewModel = securityAreasViewModel,
                                securityAreas = securityAreas,
                                previousSecurityArea = previousSecurityArea,
                                device = currentDevice.value,
                                showSuccessModal = showSuccessModal.value,
                                statusBarColor = statusBarColor,
                                onNavigateBack = ::onNavigateBack
                            )
                        } else {
                            ProgressSpinnerModalDefaultText()
                        }
                    }
                    is ViewModelResult.Failure -> Unit
                    else -> Unit
                }
            }
        }
    }

    private fun onNavigateBack() {
        // Pops this screen off the navigation back stack.
        findNavController().popBackStack()
    }
}
