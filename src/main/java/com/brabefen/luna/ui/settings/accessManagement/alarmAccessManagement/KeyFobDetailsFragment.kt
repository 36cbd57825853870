package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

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
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.data.dto.AlarmCredentialType
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.device_test.AlarmDeviceTestActivity
import com.brabefen.luna.alarms.devices.DigitalPersonalCodeViewModel
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class KeyFobDetailsFragment : Hilt_KeyFobDetailsFragment() {
    /**
     * Activity-scoped, so these view models are shared with the other fragments of this activity.
     */
    private val alarmSettingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    private val digitalCodeViewModel: DigitalPersonalCodeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val statusBarColor = requireActivity().window.statusBarColor
                val selectedDevice by alarmSettingsViewModel.currentDevice.collectAsState()
                val currentDeviceProcessingState by alarmSettingsViewModel.currentDeviceProcessingState.collectAsState()
                // Falls back to an empty list when no credentials are loaded.
                val buildingArmAreas = digitalCodeViewModel.userCredentials?.areaArm ?: emptyList()

                // Keyed on Unit, so this loading runs once when the content enters composition,
                // not on every recomposition.
                LaunchedEffect(Unit) {
                    val userCredentials = digitalCodeViewModel.userCredentials
                    val alarmId = userCredentials?.alarmId.orEmpty()
                    // Uses the first credential of key fob type; with no such credential the id
                    // becomes empty and loading is skipped.
                    val deviceId = userCredentials
                        ?.credentials
                        ?.firstOrNull { userCredential ->
                            userCredential.type == AlarmCredentialType.KeyFob.value
                        }
                        ?.keyFobId.orEmpty()

                    // A blank id only logs an error; the screen is still shown with whatever
                    // device state the view model already holds.
                    if (alarmId.isBlank() || deviceId.isBlank()) {
                        LOG.error("AlarmId and/or DeviceId are empty. alarmId: $alarmId, deviceId: $deviceId")
                    } else {
                        // Joining each call keeps the order fixed: device details, then hub
                        // details, then the state check.
                        alarmSettingsViewModel.getAlarmDeviceDetails(alarmId, deviceId).join()
                        alarmSettingsViewModel.getAlarmHubDetails(alarmId).join()
                        // Reads the processing state only after both requests have been joined, so
                        // resources are fetched by serial only when that state is a success.
                        if (currentDeviceProcessingState is ViewModelResult.Success) {
                            alarmSettingsViewModel.getDeviceResourcesBySerialNumber(selectedDevice.serial)
                        }
                    }
                }
                KeyFobDetailsScreen(
                    viewModel = alarmSettingsViewModel,
                    digitalPersonalCodeViewModel = digitalCodeViewModel,
                    buildingArmAreas = buildingArmAreas,
                    statusBarColor = statusBarColor,
                    onNavigateBack = ::onNavigateBack,
                    onRemoveDeviceClick = ::navigateToUnRegisterKeyFob,
                    onNavigateToHowToUse = ::onGetHelp,
                    onNavigateToSecurityAccessArea = ::navigateToSecurityAreaAccessManagement,
                    onTestDevice = ::launchTestActivity,
                    device = selectedDevice
                )
            }
        }
    }

    private fun onGetHelp() {
        AlarmCmsLauncher.launchCmsContent(
            requireContext(),
            alarmSettingsViewModel.currentDevice.value.serial,
            CmsType.HOW_TO_USE
        )
    }

    private fun onNavigateBack() {
        // Clears the update-credentials state in the shared view model before the activity closes.
        digitalCodeViewModel.resetUpdateCredentialsState()
        requireActivity().finish()
    }

    private fun navigateToUnRegisterKeyFob() {
        findNavController().navigate(
            KeyFobDetailsFragmentDirections.actionKeyFobDetailsFragmentToUnregisterKeyFobFragment()
        )
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(javaClass)
    }

    private fun navigateToSecurityAreaAccessManagement() {
        findNavController().navigate(
            KeyFobDetailsFragmentDirections.actionKeyFobDetailsFragmentToSecurityAreaAccessManagement()
        )
    }

    private fun launchTestActivity() {
        startActivity(
            AlarmDeviceTestActivity.createIntent(
                requireContext(),
                alarmSettingsViewModel.currentHub.value,
                alarmSettingsViewModel.currentDevice.value.ID,
                AAEDeviceType.KEYFOB,
                alarmSettingsViewModel.deviceResources.value.mainImageUrls?.productImage
                    .orEmpty(),
                false
            )
        )
    }
}
