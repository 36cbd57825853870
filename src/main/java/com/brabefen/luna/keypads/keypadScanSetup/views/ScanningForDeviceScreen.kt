/*
 * Runs the keypad-scanning step of setup. The stateful screen starts one scan on the view model,
 * collects its Bluetooth scan state and, on each new state, routes the result to a caller-supplied
 * callback. Success results are routed by view-state type, Failure results by their string tag,
 * and Processing results only when they carry the initialization-error value. The stateless
 * overload only draws the progress screen, and back presses do nothing while it shows.
 */
package com.brabefen.luna.keypads.keypadScanSetup.views

import android.Manifest
import androidx.annotation.RequiresPermission
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.ble2.BrabeFenScanResult
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.keypads.keypadScanSetup.viewModels.ScanKeypadViewModel
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Used only when a Failure tag matches none of the known tags.
 */
internal val logger: Logger = LoggerFactory.getLogger("ScanningForDeviceScreen")

/**
 * Lint requires callers to hold both Bluetooth permissions, because the scan this screen starts
 * needs them.
 */
@RequiresPermission(
    allOf = [Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN]
)
/**
 * The first effect is keyed on Unit, so it starts the scan once each time the screen enters
 * composition. The second is keyed on state, so it reruns only when a different state is
 * collected.
 */
@Composable
internal fun ScanningForDeviceScreen(
    model: ScanKeypadViewModel = viewModel(),
    onKeypadFound: (scanResult: BrabeFenScanResult) -> Unit = {},
    onNoKeypadFound: () -> Unit = {},
    onLinkedKeypadFound: (keypadId: String) -> Unit = {},
    onMultipleKeypadsFound: () -> Unit = {},
    onScanFailed: () -> Unit = {},
    onRegisteredByCurrentUser: (setupResourcesResponse: SetupResourcesResponse) -> Unit = {},
    onRegisteredByAnotherUser: (setupResourcesResponse: SetupResourcesResponse) -> Unit = {},
    onInitializationError: () -> Unit = {},
    productImageUrl: String
    ) {

    // Observe State of Scan from ViewModel
    val state by model.bluetoothScanState.collectAsState()

    // Trigger Scan
    LaunchedEffect(Unit) { model.checkAndScanForKeypad() }

    // Handle the View State Result
    LaunchedEffect(state) {

        // Read the latest result from the view model
        val result = state

        // Handle View State Result
        when (result) {
            // Handle all keypads views we should display for each result
            is ViewModelResult.Success<ScanKeypadViewModel.ViewState> -> handleSuccess(
                onKeypadFound,
                onRegisteredByCurrentUser,
                onRegisteredByAnotherUser,
                result
            )
            is ViewModelResult.Failure -> handleFailure(
                onScanFailed,
                onNoKeypadFound,
                onMultipleKeypadsFound,
                onLinkedKeypadFound,
                result)
            is ViewModelResult.Processing<*> -> handleProcessing(onInitializationError, result)
        }
    }

    // The UI is the same whatever the state; leaving the screen happens only through the
    // callbacks.
    ScanningForDeviceScreen(productImageUrl)
    // An empty handler consumes the back press, so the user cannot leave during a scan.
    BackHandler { /* Override back to do nothing */ }
}

/**
 * Has no view model or permission needs, so the preview can render it alone.
 */
@Composable
internal fun ScanningForDeviceScreen(productImageUrl: String) {
    ProgressScreen(
        title = stringResource(R.string.all_scanning_for_device),
        progressMessage = stringResource(R.string.all_scanning_for_device_progress),
        imageUrl = productImageUrl
    )
}

/**
 * Processing values other than the initialization-error string do nothing, so the progress screen
 * stays up.
 */
private fun handleProcessing(
    handleInitializationError: () -> Unit,
    result: ViewModelResult.Processing<*>,
) {
    val initError = "error_initialization"
    when (result.value) {
        initError -> {
            handleInitializationError() }
    }
}

private fun handleSuccess(
    handleKeypadFound: (keypadFound: BrabeFenScanResult) -> Unit,
    handleRegisteredByCurrentUser: (setupResourcesResponse: SetupResourcesResponse) -> Unit,
    handleRegisteredByAnotherUser: (setupResourcesResponse: SetupResourcesResponse) -> Unit,
    result: ViewModelResult.Success<ScanKeypadViewModel.ViewState>,
) {
    // Explicit casts are used after each type check to reach the subtype's fields. Any other
    // ViewState throws inside the effect's coroutine.
    when (result.value) {
        is ScanKeypadViewModel.ViewState.KeypadFound -> {
            handleKeypadFound((result.value as ScanKeypadViewModel.ViewState.KeypadFound).foundKeypadResult)
        }
        is ScanKeypadViewModel.ViewState.ErrorRegisteredByCurrentUser -> {
            handleRegisteredByCurrentUser((result.value as ScanKeypadViewModel.ViewState.ErrorRegisteredByCurrentUser).setupResources)
        }
        is ScanKeypadViewModel.ViewState.ErrorRegisteredByAnotherUser -> {
            handleRegisteredByAnotherUser((result.value as ScanKeypadViewModel.ViewState.ErrorRegisteredByAnotherUser).setupResources)
        }
        else -> throw IllegalStateException("Error: Illegal View State on Scanned Keypad " + "(${result.value})")
    }
}

private fun handleFailure(
    handleScanFailed: () -> Unit,
    handleNoKeypadFound: () -> Unit,
    handleMultipleKeypadsFound: () -> Unit,
    handleLinkedKeypadFound: (keypadId: String) -> Unit,
    result: ViewModelResult.Failure,
) {

    // These must match the Failure tags the view model sets; an unmatched tag falls into the else
    // branch.
    val noKeypadFound = "error_no_keypad_found"
    val multipleKeypadsFound = "error_multiple_keypads_found"
    val scanFailure = "error_scan_failed"
    val linkedKeypadFound = "error_linked_keypad_found"

    when (result.tag) {
        scanFailure -> {
            handleScanFailed()
        }
        noKeypadFound -> {
            handleNoKeypadFound()
        }
        linkedKeypadFound -> {
            // The keypad id travels in the failure message; if it is null, no callback runs and
            // the screen keeps showing progress.
            result.message?.let { keypadId ->
                handleLinkedKeypadFound(keypadId)
            }
        }
        multipleKeypadsFound -> {
            handleMultipleKeypadsFound()
        }
        else -> {
            // Unknown tags are logged and then handled as if no keypad was found.
            logger.error("Unexpected Failure")
            handleNoKeypadFound()
        }
    }
}

@Preview
@Composable
internal fun ScanningForDeviceScreenPreview() {
    // An empty image URL lets the preview render without loading an image.
    ScanningForDeviceScreen("")
}
