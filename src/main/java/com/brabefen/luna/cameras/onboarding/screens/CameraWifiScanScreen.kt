/*
 * Starts one Wi-Fi scan through the setup view model when the screen opens, then draws a scanning,
 * error or hand-off screen from the view state it collects. When a scan succeeds with both an SSID
 * and a BSSID, those values go to the onboarding view model and then onSuccess runs, in that
 * order, so the next step sees the stored details. Rescan calls reset on both view models and then
 * scans again. The try-again button calls the onboarding view model's cleanUp. The previews pass
 * fixed states to Content so each branch can be seen without a scan.
 */
package com.brabefen.luna.cameras.onboarding.screens

import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.cameras.onboarding.CameraOnboardViewModel
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.universal.setup.DeviceRegistrationScreen
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.wifiUtil.WifiScanManagerDelegate
import com.brabefen.luna.utils.RxWifiManager
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.theme.MainTheme

/**
 * Scans for the camera's Wi-Fi network and hands its details on through [onSuccess].
 */
@Composable
fun CameraWifiScanScreen(
    universalDeviceSetupViewModel: UniversalDeviceSetupViewModel,
    cameraOnboardViewModel: CameraOnboardViewModel,
    serialNumber: String,
    onSuccess: () -> Unit,
    productImageUrl: String,
    onNavigateBack: () -> Unit
) {
    // The same context goes to the first scan, the rescan and cleanUp.
    val context = LocalContext.current

    // Because the key is Unit, the scan runs once when the screen enters composition and does not
    // run again on recomposition.
    LaunchedEffect(Unit) {
        universalDeviceSetupViewModel.scanForWifiNetworks(context, serialNumber, true, true)
    }

    // The onRescan lambda resets both view models before it scans, so the new scan starts after
    // both resets. onCleanUp becomes the try-again action in WifiScanErrorScreen.
    Content(
        viewState = universalDeviceSetupViewModel.viewState.collectAsState().unwrapViewState(),
        productImageUrl = productImageUrl,
        onNetworkSelected = { ssid, bssid ->
            cameraOnboardViewModel.setCameraNetworkDetails(ssid, bssid)
            onSuccess.invoke()
        },
        onNavigateBack = onNavigateBack,
        serialNumber = serialNumber,
        onRescan = {
            universalDeviceSetupViewModel.reset()
            cameraOnboardViewModel.resetWifiProvisionState()
            universalDeviceSetupViewModel.scanForWifiNetworks(context, serialNumber, true, true)
        },
        onCleanUp = { cameraOnboardViewModel.cleanUp(context) }
    )
}

/**
 * It reads State.value during composition, so Content recomposes each time the view model's flow
 * emits.
 */
fun State<ViewModelResult<UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState?>>.unwrapViewState():
    ViewModelResult<UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState?> {
    return this.value
}

@Composable
fun Content(
    viewState: ViewModelResult<UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState?>,
    productImageUrl: String,
    onNetworkSelected: (String, String) -> Unit,
    onNavigateBack: () -> Unit,
    serialNumber: String,
    onRescan: () -> Unit,
    onCleanUp: () -> Unit
) {
    // This flag has three values: null until a WifiNetworksFound state arrives, true when that
    // state has both an SSID and a BSSID, and false when either is missing. Because it is
    // remembered, it keeps its last value through later Success states that carry some other inner
    // state.
    var wifiFoundFlag by remember {
        mutableStateOf<Boolean?>(null)
    }

    // A Failure uses the exception it carries to pick which error screen to show.
    if (viewState is ViewModelResult.Failure) {
        WifiScanErrorScreen(viewState.error, onCleanUp, onRescan, onNavigateBack, serialNumber)
    } else if (viewState is ViewModelResult.Processing) {
        WifiScanProcessingScreen(productImageUrl)
    } else if (viewState is ViewModelResult.Success) {
        // A null or non-matching inner state skips the checks below, and only the flag decides
        // what is drawn.
        viewState.value.let { inner ->
            if (inner is UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.WifiNetworksFound) {
                val ssid = inner.wifiDeviceSSID
                val bssid = inner.wifiDeviceBSSID
                // Both values must be non-null because onNetworkSelected takes non-null Strings.
                if (ssid != null && bssid != null) {
                    wifiFoundFlag = true
                    /**
                     * Route to the next step automatically once the camera network is found.
                     */
                    LaunchedEffect(Unit) {
                        // This runs once while the branch stays composed, so recompositions with
                        // the same state do not store the network or navigate a second time.
                        onNetworkSelected(ssid, bssid)
                    }
                } else {
                    // A null exception is passed below, so neither the cause check nor the tag
                    // check matches, and the camera-not-found screen is shown.
                    wifiFoundFlag = false
                }
            }

            // If the flag is null, the scanning screen shows. If it is true, the scanning screen
            // stays up while the effect navigates. If it is false, the error screen shows.
            if (wifiFoundFlag == false) {
                WifiScanErrorScreen(null, onCleanUp, onRescan, onNavigateBack, serialNumber)
            } else {
                WifiScanProcessingScreen(productImageUrl)
            }
        }
    }
}

// Sample values for the previews below.
private const val TEST_UNIVERSAL_DEVICE_SETUP_IMAGE_URL = ""
/**
 * This is the value put into the camera-not-found message in the previews.
 */
private const val TEST_UNIVERSAL_DEVICE_SERIAL_NUMBER = "C4000000"

@Preview
@Composable
fun Processing() {
    MainTheme {
        // This preview shows only the scanning screen.
        Content(
            viewState = ViewModelResult.Processing.forEvent(),
            productImageUrl = TEST_UNIVERSAL_DEVICE_SETUP_IMAGE_URL,
            onNetworkSelected = {
                _,_ -> },
            onNavigateBack = { },
            serialNumber = TEST_UNIVERSAL_DEVICE_SERIAL_NUMBER,
            onRescan = { },
            onCleanUp = { }
        )
    }
}

@Preview
@Composable
fun Failure() {
    MainTheme {
        // There is no cause, so the Wi-Fi-disabled branch cannot match.
        Content(
            viewState = ViewModelResult.Failure(ViewModelException(OperationType.INITIALIZATION)),
            productImageUrl = TEST_UNIVERSAL_DEVICE_SETUP_IMAGE_URL,
            onNetworkSelected = {
                    _,_ -> },
            onNavigateBack = { },
            serialNumber = TEST_UNIVERSAL_DEVICE_SERIAL_NUMBER,
            onRescan = { },
            onCleanUp = { }
        )
    }
}

@Preview
@Composable
fun FailureWifiDisabled() {
    MainTheme {
        // The cause is an RxWifiManagerError built with the WIFI_DISABLED code. This feeds the
        // cause-based branch of WifiScanErrorScreen.
        Content(
            viewState = ViewModelResult.Failure(ViewModelException(OperationType.INITIALIZATION, cause =
                RxWifiManager.RxWifiManagerError(
                String(),
                RxWifiManager.RxWifiManagerError.WIFI_DISABLED
            ))),
            productImageUrl = TEST_UNIVERSAL_DEVICE_SETUP_IMAGE_URL,
            onNetworkSelected = {
                    _,_ -> },
            onNavigateBack = { },
            serialNumber = TEST_UNIVERSAL_DEVICE_SERIAL_NUMBER,
            onRescan = { },
            onCleanUp = { }
        )
    }
}

@Composable
fun WifiScanErrorScreen(
    viewModelException: ViewModelException?,
    onTryAgain: () -> Unit,
    onRescan: () -> Unit,
    onNavigateBack: () -> Unit,
    serialNumber: String
) {
    // It is used by the secondary actions to open system settings or help content.
    val context = LocalContext.current

    // Error code 0 means the phone's Wi-Fi is disabled
    if (viewModelException?.cause is RxWifiManager.RxWifiManagerError &&
        (viewModelException.cause as RxWifiManager.RxWifiManagerError).errorCode == 0) {
        // In every branch, primary is try again (the cleanUp callback), tertiary is rescan, and
        // back goes to the previous screen.
        ErrorScreen(
            title = stringResource(id = R.string.all_error),
            message = stringResource(R.string.phone_wifi_must_be_enabled_for_camera_setup),
            showBack = true,
            showClose = false,
            showSecondary = false,
            primaryText = stringResource(id = R.string.all_try_again),
            onPrimaryClick = onTryAgain,
            onBackClick = onNavigateBack,
            onTertiaryClick = onRescan
        )
    } else if (viewModelException?.tag == WifiScanManagerDelegate.WifiScanErrorType.LOCATION_DISABLED) {
        // The location branch is chosen by the exception's tag, not its cause. Its secondary
        // button opens the system location settings.
        ErrorScreen(
            title = stringResource(id = R.string.all_error),
            message = stringResource(id = R.string.wifi_scan_enable_location),
            showBack = true,
            showClose = false,
            showSecondary = true,
            primaryText = stringResource(id = R.string.all_try_again),
            secondaryText = stringResource(id = R.string.location_settings),
            onPrimaryClick = onTryAgain,
            onBackClick = onNavigateBack,
            onTertiaryClick = onRescan,
            onSecondaryClick = { context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
        )
    } else {
        // This fallback covers a null exception, which happens when the SSID or BSSID is missing,
        // and any other error. The message includes the serial number, and the help button opens
        // CameraNotBroadcasting web content for that serial.
        ErrorScreen(
            title = stringResource(id = R.string.all_error),
            message = stringResource(id = R.string.camera_not_found_onboarding, serialNumber),
            showBack = true,
            showClose = false,
            showSecondary = true,
            primaryText = stringResource(id = R.string.all_try_again),
            secondaryText = stringResource(id = R.string.all_get_help),
            onPrimaryClick = onTryAgain,
            onBackClick = onNavigateBack,
            onTertiaryClick = onRescan,
            onSecondaryClick = { launchWebView(context, serialNumber,
                WebContentType.CameraNotBroadcasting) }
        )
    }
}

@Composable
fun WifiScanProcessingScreen(
    productImageUrl: String
) {
    // The scanning state reuses the device registration layout, with the product image and a
    // scanning message.
    DeviceRegistrationScreen(
        imageUrl = productImageUrl,
        message = stringResource(R.string.scanning_for_camera)
    )
}
