/*
 * Shows the confirmation screen for an installed device and, on continue, starts the device test
 * activity. Both the product image on screen and the test intent read from one setup view model
 * shared across the host activity. Continuing finishes the host activity after starting the test.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.device_test.AlarmDeviceTestActivity
import com.brabefen.luna.alarms.model.BreakInSensor
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceInstalledFragment : Hilt_DeviceInstalledFragment() {

    /**
     * Scoped to the host activity, so this fragment sees setup data stored by earlier screens of
     * the same activity.
     */
    private val setupViewModel by activityViewModels<AlarmDeviceSetupDataViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = ComposeView(requireContext())

        view.apply {
            setContent {
                // A missing product image URL is passed as an empty string, not null.
                DeviceInstalledScreen(
                    productImageUrl = setupViewModel.deviceResources.mainImageUrls?.productImage ?: "",
                    onNavigateBack = { navigateBack() },
                    onContinue = { navigateToDeviceTestIntroFragment() }
                )
            }
        }
        return view
    }

    private fun navigateBack() {
        // Returns to the previous destination in the navigation graph.
        findNavController().popBackStack()
    }

    fun navigateToDeviceTestIntroFragment() {
        // Only break-in sensors carry this flag; any other setup type passes false. For example, a
        // BreakInSensor with isBreakInSensorOnly true sends true to the test activity.
        val isBreakInSensorOnly: Boolean = if (setupViewModel.alarmSetupData is BreakInSensor) {
            with(setupViewModel.alarmSetupData as BreakInSensor) {
                this.isBreakInSensorOnly
            }
        } else {
            false
        }
        val activity = requireActivity()

        activity.startActivity(
            AlarmDeviceTestActivity.createIntent(
                activity,
                setupViewModel.currentHub,
                setupViewModel.alarmSetupData.ID,
                setupViewModel.alarmSetupData.deviceType,
                setupViewModel.deviceResources.mainImageUrls?.productImage ?: "",
                true,
                isBreakInSensorOnly
            )
        )
        // Finishing here means back from the test activity does not return to this screen.
        activity.finish()
    }
}
