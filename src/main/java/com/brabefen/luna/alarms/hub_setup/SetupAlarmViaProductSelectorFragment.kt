package com.brabefen.luna.alarms.hub_setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SetupAlarmViaProductSelectorFragment : Hilt_SetupAlarmViaProductSelectorFragment() {

    val productSelectorViewModel: AlarmProductSelectorViewModel by viewModels()
    /**
     * Activity-scoped, so values written in navigateToChooseHouse stay available to later setup
     * screens in this activity.
     */
    private val deviceSetupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val bleScanningState = productSelectorViewModel.scanningState.collectAsState()
                val deviceResources = productSelectorViewModel.deviceResources.collectAsState()

                // Load the hub resources once when the content enters composition
                LaunchedEffect(key1 = Unit) {
                    productSelectorViewModel.getAlarmHubResources()
                }

                AlarmProductSelectorNavHost(
                    productUrl = deviceResources.value.mainImageUrls?.productImage ?: "",
                    onBackClicked = requireActivity()::finish,
                    onStartScanningForDevices = productSelectorViewModel::scanForAvailableHubs,
                    onCancelScanningForDevices = productSelectorViewModel::cancelBleScan,
                    setScanningStateToIdle = productSelectorViewModel::setScanningStateToIdle,
                    scanningState = bleScanningState.value,
                    onDeviceSelected = { serialNumber, deviceId ->
                        navigateToChooseHouse(serialNumber, deviceId, deviceResources.value)
                    },
                    onHelpButtonClicked = ::launchHelpContent
                )
            }
        }
    }

    private fun launchHelpContent() {
        AlarmCmsLauncher.launchCmsContent(
            context = requireContext(),
            escId = UniversalDeviceId.ALARM.value,
            type = CmsType.TROUBLESHOOT
        )
    }

    fun navigateToChooseHouse(serialNumber: String, alarmId: String, deviceResources: DeviceResourcesResponse) {
        // Replaces any earlier list with just the selected alarm.
        deviceSetupDataViewModel.alarmIds = listOf(alarmId)
        deviceSetupDataViewModel.emptyAlarmDevice = serialNumber
        deviceSetupDataViewModel.alarmSetupData.alarmId = alarmId
        deviceSetupDataViewModel.deviceResources = deviceResources
        // The navigation action takes no arguments, so the fields above must be written before
        // navigating for the choose-house screen to see them.
        findNavController().navigate(SetupAlarmViaProductSelectorFragmentDirections.actionSetupAlarmViaProductSelectorToChooseHouseForAlarmHub())
    }
}
