package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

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
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.devices.DigitalPersonalCodeViewModel
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class KeyFobSecurityAreaAccessFragment: Hilt_KeyFobSecurityAreaAccessFragment() {

    /**
     * Activity-scoped, so device state and selections are shared with other fragments of the same
     * activity.
     */
    private val alarmDeviceSettingsViewModel by activityViewModels<AlarmDeviceSettingsViewModel>()
    internal val personalCodeViewModel by activityViewModels<DigitalPersonalCodeViewModel>()
    var keyFob: KeyFob? = null

    internal fun onBackClicked() {
        findNavController().popBackStack()
    }

    fun onSecurityAreaChanged(securityArea: SecurityArea?) {
        // keyFob is null here when the current device is not a KeyFob.
        alarmDeviceSettingsViewModel.updateSecurityAreaIfNotAlreadySelected(keyFob, securityArea)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass view is discarded, and the Compose view below is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        val composeView = ComposeView(requireActivity()).apply {
            setContent {
                val deviceProcessingState =
                    alarmDeviceSettingsViewModel.currentDeviceProcessingState.collectAsState()
                val updateCredentialsState =
                    personalCodeViewModel.updateCredentials.collectAsState()
                val currentDeviceState =
                    alarmDeviceSettingsViewModel.currentDevice.collectAsState()
                // Re-read on every recomposition. It is null when the current device is not a
                // KeyFob, and it replaces any value set by onSecurityAreaConfirmed.
                keyFob = currentDeviceState.value as? KeyFob
                val statusBarColor = requireActivity().window.statusBarColor
                // Seeded once on first composition. Later device changes reach it only through
                // onSecurityAreaConfirmed.
                val securityAreas = remember {
                    mutableStateOf(keyFob?.deviceAreaId ?: emptyList())
                }
                // The Unit key runs the request once per composition, not on each recomposition.
                LaunchedEffect(key1 = Unit) {
                    personalCodeViewModel.getSecurityAreas(keyFob?.alarmId ?: "")
                }

                ChooseSecurityArea(
                    securityAreas.value,
                    updateCredentialsState.value as ViewModelResult<DigitalPersonalCodeViewModel.DigitalCodeViewModelState>,
                    onBackClicked = ::onBackClicked,
                    onSecurityAreaConfirmed = {
                        keyFob = it
                        securityAreas.value = keyFob?.deviceAreaId ?: emptyList()
                    },
                    onSecurityAreaChange = ::onSecurityAreaChanged,
                    deviceProcessingState = deviceProcessingState.value as ViewModelResult<AlarmDevice>,
                    statusBarColor = statusBarColor,
                    alarmDeviceSettingsViewModel = alarmDeviceSettingsViewModel
                )
            }

        }

        return composeView
    }
}
