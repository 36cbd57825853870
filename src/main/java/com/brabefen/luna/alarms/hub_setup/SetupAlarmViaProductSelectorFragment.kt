/*
 * Lets the user start alarm hub setup by scanning for the hub over Bluetooth, then hands the found
 * hub to the house-selection step. The fragment builds a Compose view that collects the product
 * selector view model's scanning state and device resources. It passes them, with callbacks bound
 * to that view model, into a nav host of intro, scanning and error screens. A successful scan
 * comes back through onDeviceSelected, which stores the hub's serial, id and resources in the
 * activity-scoped setup view model before navigating on. The scanning state is set back to idle
 * whenever a success, error or cancel is handled.
 */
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
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@AndroidEntryPoint
class SetupAlarmViaProductSelectorFragment : Hilt_SetupAlarmViaProductSelectorFragment() {

    /**
     * Scoped to this fragment, so its scanning state and loaded resources live only as long as
     * this fragment.
     */
    val productSelectorViewModel: AlarmProductSelectorViewModel by viewModels()
    /**
     * Scoped to the activity, so the values written in navigateToChooseHouse are still there once
     * the next destination is shown.
     */
    private val deviceSetupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The whole screen is built in Compose. The states collected below recompose the nav host
        // each time the view model emits a new scan state or new resources.
        return ComposeView(requireContext()).apply {
            setContent {
                val bleScanningState = productSelectorViewModel.scanningState.collectAsState()
                val deviceResources = productSelectorViewModel.deviceResources.collectAsState()

                // Load the hub resources once when the content enters composition
                LaunchedEffect(key1 = Unit) {
                    productSelectorViewModel.getAlarmHubResources()
                }

                // Until the resources arrive, or if they carry no main image URLs, an empty
                // product URL is passed down. Back finishes the whole activity rather than popping
                // a fragment. onDeviceSelected reads the resources current at the moment a hub is
                // found.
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

    /**
     * Opens troubleshooting content for the generic alarm device id, not for the serial of any
     * scanned hub.
     */
    private fun launchHelpContent() {
        AlarmCmsLauncher.launchCmsContent(
            context = requireContext(),
            serialNumber = UniversalDeviceId.ALARM.value,
            cmsType = CmsType.TROUBLESHOOT
        )
    }

    /**
     * Records the scanned hub as the sole entry in alarmIds, sets up an empty alarm device for its
     * serial and copies the id and resources into the shared view model. All of these writes
     * happen before navigate, so the destination reads them already set.
     */
    fun navigateToChooseHouse(serialNumber: String, alarmId: String, deviceResources: DeviceResourcesResponse) {
        deviceSetupDataViewModel.alarmIds = listOf(alarmId)
        deviceSetupDataViewModel.setEmptyAlarmDevice(serialNumber)
        deviceSetupDataViewModel.alarmSetupData.alarmId = alarmId
        deviceSetupDataViewModel.deviceResources = deviceResources
        findNavController().navigate(SetupAlarmViaProductSelectorFragmentDirections.actionSetupAlarmViaProductSelectorToChooseHouseForAlarmHub())
    }
}

/**
 * Hosts the intro, scanning and error screens, and reports the scanned hub through onDeviceSelected.
 */
@Composable
fun AlarmProductSelectorNavHost(
    productUrl: String,
    onBackClicked: () -> Unit,
    onStartScanningForDevices: (Context) -> Unit,
    onCancelScanningForDevices: () -> Unit,
    setScanningStateToIdle: () -> Unit,
    scanningState: AlarmBleScanningState,
    onDeviceSelected: (serialNumber: String, deviceId: String) -> Unit,
    onHelpButtonClicked: () -> Unit,
) {
    // This controller is separate from the fragment's findNavController and only moves between the
    // string routes declared below.
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = "INTRO"
    ) {
        defaultTransitionComposable("INTRO") {
            SingleButtonInformationScreen(
                title = stringResource(R.string.all_set_up_device),
                infoMessage = stringResource(R.string.alarm_product_selector_instructions),
                showBackIcon = true,
                primaryButtonText = stringResource(R.string.all_begin_setup),
                onBackClick = onBackClicked,
                onPrimaryClick = {
                    navController.navigate("SCANNING_FOR_ALARM")
                },
                productImageUrl = productUrl
            )
        }
        // Each visit starts a fresh scan. The progress screen stays visible until the scan result
        // moves the flow on.
        defaultTransitionComposable("SCANNING_FOR_ALARM") {
            val context = LocalContext.current
            // Keyed on Unit, so the scan starts once each time this destination enters
            // composition, not on every scanningState change.
            LaunchedEffect(Unit) {
                onStartScanningForDevices(context)
            }

            when (scanningState) {
                is AlarmBleScanningState.Success -> {
                    // scanningState.id is the hub's BLE id, handed on as the device id.
                    LaunchedEffect(Unit) {
                        // Resetting to idle before reporting keeps a later visit to this
                        // destination from seeing the old Success and reporting the same hub
                        // again.
                        setScanningStateToIdle()
                        onDeviceSelected(scanningState.serial, scanningState.id)
                    }
                }
                is AlarmBleScanningState.Error -> {
                    LaunchedEffect(Unit) {
                        // Without this reset, returning from ERROR would find Error still set and
                        // navigate straight back to ERROR.
                        setScanningStateToIdle()
                        // Popping back from ERROR composes this destination again and starts a
                        // new scan.
                        navController.navigate("ERROR")
                    }
                }
                else -> {
                    // Do nothing because the scanning state just isn't available yet
                }
            }

            // Shown in every scanning state, including while the Success or Error effects run.
            // Closing it cancels the scan, clears the state and pops back to INTRO.
            ProgressScreen(
                title = stringResource(R.string.all_set_up_device),
                progressMessage = stringResource(R.string.all_scanning_for_device_progress),
                imageUrl = productUrl,
                showCancelButton = true,
                onClose = {
                    onCancelScanningForDevices()
                    setScanningStateToIdle()
                    navController.popBackStack()
                }
            )
        }
        // Try again pops back to SCANNING_FOR_ALARM, which re-enters composition and starts a new
        // scan. Back finishes the activity, just as it does on the intro screen.
        defaultTransitionComposable("ERROR") {
            ErrorScreen(
                title = stringResource(id = R.string.all_error),
                message = stringResource(R.string.error_scanning_bluetooth_devices_description),
                showBack = true,
                showClose = false,
                primaryText = stringResource(R.string.all_try_again),
                secondaryText = stringResource(R.string.all_get_help),
                onPrimaryClick = {
                    navController.popBackStack()
                },
                onSecondaryClick = onHelpButtonClicked,
                onBackClick = onBackClicked,
                showSecondary = true,
                showTertiary = false
            )
        }
    }
}
