package com.brabefen.luna.alarms.hub_setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.ui.main.house.PermissionDelegate
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PowerAlarmHubFragment : Hilt_PowerAlarmHubFragment() {

    /**
     * Scoped to the activity, so device resources and setup data are shared with the other screens
     * of the setup flow.
     */
    private val setupViewModel by activityViewModels<AlarmDeviceSetupDataViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireActivity()).apply {
            setContent {
                // A null public name shows an empty title rather than failing.
                PowerAlarmHubScreen(
                    title = setupViewModel.deviceResources.publicName ?: "",
                    navigateBack = ::onBackPressed,
                    dismissSetup = ::onDismissSetup,
                    navigateToProximity = ::onContinueClicked,
                    openHelpCms = ::onGetHelpClicked,
                    requestBlePermissions = ::onRequestBlePermissions
                )
            }
        }
    }

    /**
     * Pops only this screen.
     */
    private fun onBackPressed() {
        findNavController().popBackStack()
    }

    private fun onContinueClicked() {
        findNavController().navigate(
            PowerAlarmHubFragmentDirections.actionPowerAlarmHubToScanBleDevices()
        )
    }

    /**
     * Finishing the activity ends the whole setup flow, not just this screen.
     */
    private fun onDismissSetup() {
        requireActivity().finish()
    }

    private fun onGetHelpClicked() {
        AlarmCmsLauncher.launchCmsContent(
            context = requireContext(),
            serialNumber = setupViewModel.alarmSetupData.serial,
            type = CmsType.NO_LED_LIGHT
        )
    }

    fun onRequestBlePermissions() {
        // Requests only when permissions are missing, so no prompt appears once they are granted.
        if (PermissionDelegate.needsBlePermissions(requireActivity())) {
            PermissionDelegate.requestBlePermissions(requireActivity())
        }
    }
}
