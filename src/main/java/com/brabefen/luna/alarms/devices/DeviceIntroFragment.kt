/*
 * Shows the introduction screen for a device being set up as an alarm, and routes the user to the
 * next setup step. It reads the setup data and display resources from an activity-scoped view
 * model that other setup fragments share, then renders them with Compose. The continue button
 * branches on device type. Dismissing abandons setup by clearing the task stack and starting the
 * keychain activity.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.common.DeviceIntroScreen
import com.brabefen.luna.alarms.common.getDeviceIntroText
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceIntroFragment : Hilt_DeviceIntroFragment() {

    /**
     * Assigned in onCreateView from the shared view model; the continue callback reads it later,
     * so it must not run before the view has been created.
     */
    private lateinit var mSetupAlarmData: AlarmDevice

    /**
     * Scoped to the activity, so this is the same view model instance the other setup fragments
     * fill in and read.
     */
    private val viewModelDelegate: Lazy<AlarmDeviceSetupDataViewModel> = activityViewModels()
    private val viewModel: AlarmDeviceSetupDataViewModel by viewModelDelegate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded because the ComposeView built below becomes the fragment's
        // view.
        super.onCreateView(inflater, container, savedInstanceState)

        mSetupAlarmData = viewModel.alarmSetupData
        val deviceResources = viewModel.deviceResources
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            // A missing image URL or public name becomes an empty string, so the screen always
            // receives non-null text.
            val deviceImage = deviceResources.mainImageUrls?.productImage ?: ""
            val deviceName = deviceResources.publicName ?: ""
            val introScreenText = getDeviceIntroText(mSetupAlarmData.serial)

            DeviceIntroScreen(
                productImageUrl = deviceImage,
                title = stringResource(id = R.string.device_intro_screen_title),
                deviceType = deviceName,
                deviceIntroDescription = introScreenText,
                onPrimaryButtonClicked = ::onContinueClicked,
                onDismissSetup = ::onDismiss,
                serialNumber = mSetupAlarmData.serial)
        }

        return composeView
    }

    private fun onContinueClicked() {
        // A hub goes straight to positioning, and every other device type first goes to the check
        // that a hub is already installed.
        if(mSetupAlarmData.deviceType == AAEDeviceType.ALARM_HUB) {
            findNavController().navigate(DeviceIntroFragmentDirections.actionDeviceIntroToPositionAlarmHub())
        } else {
            findNavController().navigate(DeviceIntroFragmentDirections.actionDeviceIntroToAlarmHubInstalledCheck())
        }
    }

    private fun onDismiss() {
        LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
    }

}
