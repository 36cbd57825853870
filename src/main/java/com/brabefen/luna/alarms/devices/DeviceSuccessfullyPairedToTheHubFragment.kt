package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.compose.ui.platform.ComposeView
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceSuccessfullyPairedToTheHubFragment : Hilt_DeviceSuccessfullyPairedToTheHubFragment() {

    /**
     * Shared at activity scope, so the serial, alarm id and device resources set by earlier setup
     * screens are readable here.
     */
    private val alarmSetupViewModel by activityViewModels<AlarmDeviceSetupDataViewModel>()

    private fun onContinueClicked() {
        // Shock sensors are checked first. A serial matching neither check falls through to the
        // installation guide.
        if (SerialNumberCollectorUtil.isShockSensor(alarmSetupViewModel.alarmSetupData.serial)) {
            findNavController().navigate(
                DeviceSuccessfullyPairedToTheHubFragmentDirections
                    .actionDeviceSuccessfullyPairedToTheHubToBreakInSensorTypeConfigurationFragment()
            )
        } else if (SerialNumberCollectorUtil.isKeypad(alarmSetupViewModel.alarmSetupData.serial)) {
            // Keypads go straight to code creation, for this alarm and the signed-in user.
            findNavController().navigate(
                DeviceSuccessfullyPairedToTheHubFragmentDirections
                    .actionDeviceSuccessfullyPairedWithHubToCreateACodeFragment(
                        alarmSetupViewModel.alarmSetupData.alarmId,
                        User.currentUser().userID,
                        false,
                        false,
                    )
            )
        } else {
            findNavController().navigate(
                DeviceSuccessfullyPairedToTheHubFragmentDirections.actionDeviceSuccessfullyPairedToInstallationGuideFragment()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The UI is built in code as Compose, so no XML layout is inflated.
        return ComposeView(requireContext()).apply {
            setContent {
                // A missing product image becomes an empty string, because the screen takes a
                // non-null URL.
                DeviceSuccessfullyConnectedToTheHubScreen(
                    alarmSetupViewModel.deviceResources.mainImageUrls?.productImage ?: "",
                    ::onContinueClicked
                )
            }
        }
    }

}
