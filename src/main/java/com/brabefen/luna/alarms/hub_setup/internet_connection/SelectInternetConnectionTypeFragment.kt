package com.brabefen.luna.alarms.hub_setup.internet_connection

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmWifiSetupActivity
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SelectInternetConnectionTypeFragment : Hilt_SelectInternetConnectionTypeFragment() {
    private val setupViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    private val settingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the fragment reaches STARTED; registering later throws.
     */
    private val wifiSetupLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        // Result codes returned by the Wi-Fi setup activity
        when (activityResult.resultCode) {
            // Route through onDismissSetup(true) so the view model's dismissSetup cleanup runs
            // instead of just finishing the activity. Any other code, including a plain cancel,
            // leaves this screen as it is.
            100 -> {
                onDismissSetup(true)
            }
            200 -> {
                findNavController().navigate(
                    SelectInternetConnectionTypeFragmentDirections.actionSelectInternetConnectionTypeToConnectToWiFi(false)
                )
            }
        }
    }

    /**
     * Retry repeats the initial load with the same alarmId.
     */
    private fun onTryAgainClicked() {
        settingsViewModel.getAlarmHubDetails(setupViewModel.alarmSetupData.alarmId)
    }

    fun onAlarmHubConnected() {
        findNavController().navigate(
            SelectInternetConnectionTypeFragmentDirections.actionSelectInternetConnectionTypeToToHubSuccessfullySetup()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {

                // Start in Processing so the screen shows loading until the view model emits its
                // first result.
                val alarmDeviceResult by settingsViewModel.currentDeviceProcessingState.collectAsState(
                    ViewModelResult.Processing.forEvent()
                )
                val shouldFinishActivity by setupViewModel.finishActivity.collectAsState(initial = false)
                var showEnableWifiPrompt: Boolean by remember { mutableStateOf(false) }
                val deleteProcessingState by setupViewModel.deletingAlarmDevice.collectAsState()

                // Compared with true because the collected value may be null.
                if (deleteProcessingState == true) {
                    ProgressSpinnerModalDefaultText()
                }

                val wifiManager =
                    LocalContext.current.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                if (shouldFinishActivity == true) {
                    LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
                }

                // The Unit key runs this once when the content enters composition, not on every
                // recomposition; retries go through onTryAgainClicked.
                LaunchedEffect(Unit) {
                    settingsViewModel.getAlarmHubDetails(setupViewModel.alarmSetupData.alarmId)
                }

                if (showEnableWifiPrompt) {
                    PelneTroAlertDialog(
                        message = stringResource(R.string.au_wifi_enable),
                        supporting = stringResource(R.string.enable_wifi_dialog_content),
                        confirmButton = stringResource(R.string.all_ok),
                        dismissCallback = { showEnableWifiPrompt = false },
                    )
                }

                GetDeviceDetailsScreen(
                    result = alarmDeviceResult,
                    getDeviceDetails = ::onTryAgainClicked,
                    finishActivity = ::onDismissSetup,
                    navigateToConfirmation = ::onAlarmHubConnected,
                    continueSetup = { connectionType ->
                        if (connectionType == InternetConnectionType.Wifi && !wifiManager.isWifiEnabled) {
                            showEnableWifiPrompt = true
                        } else {
                            onConnectionTypeSelected(connectionType)
                        }
                    },
                )
            }
        }
    }

    /**
     * Pass true to delegate cleanup to the view model; false only finishes the hosting activity.
     */
    fun onDismissSetup(isCleanUpRequired: Boolean) {
        if (isCleanUpRequired) {
            setupViewModel.dismissSetup()
        } else {
            requireActivity().finish()
        }
    }

    fun navigateToConnectEthernetCable() {
        findNavController().navigate(
            SelectInternetConnectionTypeFragmentDirections.actionSelectInternetConnectionTypeToConnectEthernetCableFragment()
        )
    }

    fun onConnectionTypeSelected(connectionType: InternetConnectionType) {
        // Only Wifi and Ethernet lead anywhere; any other type is ignored.
        when (connectionType) {
            InternetConnectionType.Wifi -> launchWifiSetup()
            InternetConnectionType.Ethernet -> navigateToConnectEthernetCable()
            else -> {}
        }
    }

    fun launchWifiSetup() {
        AlarmWifiSetupActivity.createIntent(
            requireContext(),
            setupViewModel.alarmSetupData as AlarmHub,
            setupViewModel.deviceResources.mainImageUrls?.productImage.orEmpty(),
            true,
            false,
            true,
        ).let(wifiSetupLauncher::launch)
    }
}
