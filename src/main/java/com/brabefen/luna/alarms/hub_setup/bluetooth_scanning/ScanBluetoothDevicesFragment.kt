package com.brabefen.luna.alarms.hub_setup.bluetooth_scanning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ScanBluetoothDevicesFragment : Hilt_ScanBluetoothDevicesFragment() {
    val viewModel: ScanBluetoothDevicesViewModel by viewModels()

    /**
     * Scoped to the activity so the setup data, including the serial used for help content, is
     * shared with the other setup screens.
     */
    private val alarmDeviceSetupDataViewModel by activityViewModels<AlarmDeviceSetupDataViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view from super is not used; the screen is always a fresh ComposeView.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Keyed on Unit, so the scan starts once each time this composition is created,
                // including when the view is rebuilt after returning to this screen, not on every
                // recomposition.
                LaunchedEffect(key1 = Unit) {
                    viewModel.scanForAvailableHubs()
                }

                ScanBluetoothDevicesScreen(
                    viewModel = viewModel,
                    alarmSetupDataViewModel = alarmDeviceSetupDataViewModel,
                    onDismissSetup = ::onDismissSetup,
                    onContactUs = ::onGetHelp,
                    onTryAgain = ::onTryAgain,
                    onAlarmHubFound = ::onAlarmHubFound,
                )
            }
        }
    }

    private fun onDismissSetup() {
        // The manager comes from getInstance rather than this fragment, so the scan is cancelled
        // explicitly before the activity finishes.
        BrabeFenBluetoothManager.getInstance().cancelScan()
        requireActivity().finish()
    }

    private fun onGetHelp() {
        requireContext().let {
            alarmDeviceSetupDataViewModel.alarmSetupData.apply {
                AlarmCmsLauncher.launchCmsContent(it, serial, CmsType.FAILURE_NETWORK)
            }
        }
    }

    private fun onTryAgain() {
        // Goes back to the previous screen instead of rescanning here.
        findNavController().popBackStack()
    }

    fun onAlarmHubFound() {
        val action = ScanBluetoothDevicesFragmentDirections.actionScanBluetoothDevicesToChooseHouseForHub()
        findNavController().navigate(action)
    }
}
