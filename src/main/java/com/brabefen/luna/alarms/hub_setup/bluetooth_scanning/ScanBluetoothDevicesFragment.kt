/*
 * Shows a Compose screen that starts a Bluetooth hub scan and draws the scan state held by the
 * fragment-scoped ScanBluetoothDevicesViewModel: a progress screen while processing, an error
 * screen with retry and help on failure, and navigation onward on success. On success, the found
 * ids are first written into the activity-scoped AlarmDeviceSetupDataViewModel and only then is
 * onDevicesFound called, so the next screen can read them. A local flag shows a quit confirmation
 * before any exit from the setup.
 */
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.hub_setup.QuitHubSetUpConfirmationDialog
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult

@AndroidEntryPoint
class ScanBluetoothDevicesFragment : Hilt_ScanBluetoothDevicesFragment() {
    /**
     * Scoped to this fragment, so each fragment instance has its own scan state.
     */
    val viewModel: ScanBluetoothDevicesViewModel by viewModels()

    /**
     * Scoped to the activity, so later setup screens in the same activity read the same setup
     * data, including the alarm ids written here.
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
                // Keyed on Unit, so the scan starts once each time this content enters
                // composition, not on every recomposition; a recreated view starts a new scan.
                LaunchedEffect(key1 = Unit) {
                    viewModel.scanForAvailableHubs()
                }

                ScanBluetoothDevicesScreen(
                    scanBluetoothDevicesViewModel = viewModel,
                    alarmSetupViewModel = alarmDeviceSetupDataViewModel,
                    onDismissSetup = ::onDismissSetup,
                    onGetHelp = ::onGetHelp,
                    onTryAgain = ::onTryAgain,
                    onDevicesFound = ::onAlarmHubFound,
                )
            }
        }
    }

    /**
     * Cancels the scan on the shared manager before finishing, so the scan is not left running
     * once the activity is gone.
     */
    private fun onDismissSetup() {
        BrabeFenBluetoothManager.getInstance().cancelScan()
        requireActivity().finish()
    }

    /**
     * Opens help content for the serial held in the shared setup data, always using the network
     * failure content type.
     */
    private fun onGetHelp() {
        requireContext().let {
            alarmDeviceSetupDataViewModel.alarmSetupData.apply {
                AlarmCmsLauncher.launchCmsContent(it, serial, CmsType.FAILURE_NETWORK)
            }
        }
    }

    /**
     * Retry pops back to the previous destination; it does not start a new scan on this screen.
     */
    private fun onTryAgain() {
        findNavController().popBackStack()
    }

    fun onAlarmHubFound() {
        val action = ScanBluetoothDevicesFragmentDirections.actionScanBluetoothDevicesToChooseHouseForHub()
        findNavController().navigate(action)
    }
}

@Composable
fun ScanBluetoothDevicesScreen(
    scanBluetoothDevicesViewModel: ScanBluetoothDevicesViewModel,
    alarmSetupViewModel: AlarmDeviceSetupDataViewModel,
    onDismissSetup: () -> Unit,
    onGetHelp: () -> Unit,
    onTryAgain: () -> Unit,
    onDevicesFound: () -> Unit
) {
    // Each new value from the flow recomposes this function and picks a branch below.
    val state = scanBluetoothDevicesViewModel.bleScanViewState.collectAsState()
    // The result held when this screen is shown again was already acted on, so it does not
    // navigate again; the new scan's result does.
    val initialResult = remember { state.value }
    // remember keeps the dialog flag across recompositions but not across a new composition.
    var isQuitDialogShown by remember { mutableStateOf(false) }

    // Both the progress close button and the error back button set this flag, so leaving is always
    // confirmed first.
    if (isQuitDialogShown) {
        QuitHubSetUpConfirmationDialog(
            onCancel = { isQuitDialogShown = false },
            onDismissSetup = { onDismissSetup() }
        )
    }

    // Results other than the three handled here draw nothing.
    when (val result = state.value) {
        is ViewModelResult.Processing -> {
            ProgressScreen(
                title = stringResource(id = R.string.connecting_to_hub),
                progressMessage = stringResource(id = R.string.waiting_for_hub_to_start),
                onClose = { isQuitDialogShown = true },
                imageUrl = alarmSetupViewModel.deviceResources.mainImageUrls?.productImage.orEmpty()
            )
        }
        is ViewModelResult.Success -> {
            // Run as an effect keyed on the result, so recompositions of this branch do not
            // repeat the navigation while the state stays Success.
            if (result !== initialResult) {
                LaunchedEffect(result) {
                    // Stored before navigating so the next screen sees the ids for this result.
                    alarmSetupViewModel.alarmIds = result.value
                    onDevicesFound()
                }
            }
        }
        is ViewModelResult.Failure -> {
            // The primary button retries through onTryAgain and the secondary button opens help.
            ErrorScreen(
                title = stringResource(id = R.string.connection_failed),
                message = stringResource(id = R.string.error_scanning_bluetooth_devices_description),
                showPrimary = true,
                primaryText = stringResource(id = R.string.try_again),
                secondaryText = stringResource(id = R.string.get_help),
                onBackClick = { isQuitDialogShown = true },
                onPrimaryClick = { onTryAgain() },
                onSecondaryClick = { onGetHelp() },
                showBack = true,
                showClose = false,
                showSecondary = true,
                showTertiary = false
            )
        }
        else -> {}
    }
}

@Preview
@Composable
fun ScanBluetoothDevicesScreenPreview() {
    // Draws only the processing layout, with no-op callbacks and no image, because the real screen
    // needs live view models.
    ProgressScreen(
        title = stringResource(id = R.string.connecting_to_hub),
        progressMessage = stringResource(id = R.string.waiting_for_hub_to_start),
        onClose = {},
        imageUrl = ""
    )
}
