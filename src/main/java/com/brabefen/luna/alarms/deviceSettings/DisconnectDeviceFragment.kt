/*
 * Shows the Compose screen for disconnecting an alarm device. It uses two view models: an
 * activity-scoped device settings view model and a fragment-scoped security areas view model. On
 * first composition it clears the earlier delete state and asks for the users the disconnect will
 * affect. When the user confirms, deleteAlarmDevice is called. If changeSavedSuccessfully then
 * emits true, the device's first security area is deleted, and once that deletion stops processing
 * the fragment navigates to system settings. If it emits false, the retry dialog is shown instead.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.security_areas.SecurityAreasViewModel
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.model.HouseUser
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class DisconnectDeviceFragment : Hilt_DisconnectDeviceFragment() {

    /**
     * Fragment-scoped, so its area-deletion state exists only while this screen does.
     */
    val securityAreasViewModel: SecurityAreasViewModel by viewModels()

    /**
     * Activity-scoped and shared with the other device settings screens, so currentDevice and
     * currentHub are read from it rather than from arguments.
     */
    private val alarmDeviceSettingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    /**
     * Reached after security area deletion finishes, whether it succeeded or failed.
     */
    private fun navigateToSystemSettings() {
        findNavController().navigate(
            DisconnectDeviceFragmentDirections.actionGlobalAlarmDeviceSettingsSystemSettings()
        )
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {

                // Read from the activity window on each recomposition and passed to the screen as
                // its status bar color.
                val defaultStatusBarColor = requireActivity().window.statusBarColor

                val currentDeviceState = alarmDeviceSettingsViewModel.currentDevice.collectAsState()
                val isLoadingState = alarmDeviceSettingsViewModel.loading.collectAsState()
                val deviceResourcesState = alarmDeviceSettingsViewModel.deviceResources.collectAsState()
                // This flow needs an initial value, so the screen receives null as the result
                // until the first emission.
                val deleteResultState = alarmDeviceSettingsViewModel.deleteDeviceProcessingState.collectAsState(null)
                val allAlarmDevices = alarmDeviceSettingsViewModel.allAlarmDevicesProcessingState.collectAsState()
                val affectedUsersState = alarmDeviceSettingsViewModel.affectedUsersState.collectAsState()

                // Passed to the screen as isEnabled and updated through onLoadingChange. It is
                // also set to true when a save reports failure.
                val showRetryDialog = remember { mutableStateOf(false) }
                // Actions stay disabled while devices or affected users are still loading
                val pageActionsEnabled =
                    remember {
                        // This is recomputed only when either collected state changes. For
                        // example, devices in Success with users still in Processing gives false.
                        derivedStateOf {
                            allAlarmDevices.value !is ViewModelResult.Processing && affectedUsersState.value !is ViewModelResult.Processing
                        }
                    }

                // Any result that is not a success, including an error, becomes an empty list.
                val alarmAffectedUsersList = (affectedUsersState.value as? ViewModelResult.Success<List<HouseUser>>)?.value ?: emptyList()

                // The Unit key makes this run once when the content enters composition, not on
                // each recomposition.
                LaunchedEffect(Unit) {
                    alarmDeviceSettingsViewModel.resetDeleteDeviceProcessingState()
                    alarmDeviceSettingsViewModel.getAffectedUsers(
                        houseId = alarmDeviceSettingsViewModel.currentHub.value.houseId,
                        alarmId = alarmDeviceSettingsViewModel.currentHub.value.ID,
                        device = currentDeviceState.value
                    )
                }

                LaunchedEffect(Unit) {
                    // collectLatest cancels a handler that is still running if a newer value
                    // arrives.
                    alarmDeviceSettingsViewModel.changeSavedSuccessfully.collectLatest {
                        if (it) {
                            securityAreasViewModel.alarmId = currentDeviceState.value.alarmId
                            // Only the first area ID is deleted. When areaIds is null or empty, an
                            // empty string is passed.
                            securityAreasViewModel
                                .deleteAlarmSecurityArea(currentDeviceState.value.areaIds?.firstOrNull() ?: "")
                        } else showRetryDialog.value = true
                    }
                }

                LaunchedEffect(Unit) {
                    securityAreasViewModel.deletedSecurityAreaSuccessfully.collectLatest {
                        // Any Success or Error result navigates away. Processing emissions are
                        // ignored.
                        if (it !is ViewModelResult.Processing) navigateToSystemSettings()
                    }
                }

                // The spinner is composed alongside the screen rather than replacing it.
                if (isLoadingState.value) ProgressSpinnerModalDefaultText()

                // The disconnect button opens the affected-users warning. The actual delete only
                // happens through onDisconnectConfirmed.
                DisconnectDeviceScreen(
                    device = currentDeviceState.value,
                    statusBarColor = defaultStatusBarColor,
                    isEnabled = showRetryDialog.value,
                    onLoadingChange = { showRetryDialog.value = it },
                    result = deleteResultState.value,
                    houseUsers = alarmAffectedUsersList,
                    isPrimaryEnabled = pageActionsEnabled.value,
                    onBackClick = ::onNavigateBack,
                    onDisconnectConfirmed = {
                        it?.let { device -> alarmDeviceSettingsViewModel.deleteAlarmDevice(device) }
                    },
                    productImageUrl = deviceResourcesState.value.mainImageUrls?.productImage ?: "",
                    onGetHelpClick = { AlarmCmsLauncher.launchCmsContent(requireContext(), currentDeviceState.value.serial, CmsType.DISCONNECT_DEVICE) },
                    onDisconnectClick = { navigateToWarnAffectedUsers(currentDeviceState.value.ID) }
                )
            }
        }
    }

    /**
     * Passes the device ID as the destination's navigation argument.
     */
    fun navigateToWarnAffectedUsers(id: String) {
        findNavController().navigate(
            DisconnectDeviceFragmentDirections.actionDeviceSettingsDisconnectDeviceToDisconnectDeviceWarnAffectedUsersFragment(id)
        )
    }
}
