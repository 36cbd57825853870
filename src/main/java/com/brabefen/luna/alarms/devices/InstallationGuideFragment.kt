package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.device_test.AlarmDeviceTestActivity
import com.brabefen.luna.alarms.model.BreakInSensor
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InstallationGuideFragment : BaseFragment() {

    /**
     * Activity-scoped, so this setup data is shared with the other fragments hosted by the same
     * activity.
     */
    private val viewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    fun navigateToDeviceInstalled() {
        findNavController().navigate(InstallationGuideFragmentDirections.actionInstallationGuideToDeviceInstalled())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // A missing product image URL falls back to an empty string rather than null.
                val imageUrl = viewModel.deviceResources.mainImageUrls?.productImage ?: ""
                InstallationGuideScreen(imageUrl, { onInstallationInstructions() }, { onContinueClicked() })
            }
        }
    }

    // Returning from the CMS content moves on to the device-installed step
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            navigateToDeviceInstalled()
        }

    fun onInstallationInstructions() {
        AlarmCmsLauncher.launchCmsContent(requireContext(),
            viewModel.alarmSetupData.serial,
            CmsType.INSTALLATION_GUIDE,
            resultLauncher)
    }

    fun onContinueClicked() {
        // Only a BreakInSensor flagged as break-in only yields true; any other device type, or a
        // null flag, gives false.
        val isBreakInOnly = (viewModel.alarmSetupData as? BreakInSensor)?.isBreakInSensorOnly == true
        requireActivity().apply {
            startActivity(
                AlarmDeviceTestActivity.createIntent(
                    this,
                    viewModel.currentHub,
                    viewModel.alarmSetupData.iD,
                    viewModel.alarmSetupData.deviceType,
                    viewModel.deviceResources.mainImageUrls?.productImage ?: "",
                    true,
                    isBreakInOnly
                )
            )
            // Finishing the host activity after starting the device test keeps the setup screens
            // off the back stack.
            finish()
        }
    }
}
