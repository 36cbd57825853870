/*
 * Shows the bridge setup scanning screen: a product image with a progress spinner, an error
 * overlay and a quit confirmation dialog. It reads state from the shared setup viewmodel and this
 * screen's own viewmodel, and it builds a scan-devices viewmodel from the setup's serial number
 * and universal device id. While the screen is at least STARTED, it watches the scan results after
 * a debounce. It reports a found bridge to the caller with its serial number, SSID, BSSID and lock
 * id, and hands any other successful state to this screen's viewmodel as a failure. Error button
 * presses either go to the keychain or clear the error and scan again.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.scanning

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import com.brabefen.luna.ui.setup.bridgeV2.reskinned.BridgeSetupReskinnedViewModel
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupScanDevicesViewModel
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupScanDevicesViewModelHiltFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.debounce

/**
 * The caller supplies navigation through onGoToKeyChain, onQuit and onScanningSuccess;
 * trackingEvent is optional and skipped when null.
 */
@Composable
fun BridgeScanningScreen(
    bridgeSetupViewModel: BridgeSetupReskinnedViewModel,
    model: BridgeScanningViewModel = hiltViewModel(),
    onGoToKeyChain: () -> Unit,
    onQuit: () -> Unit,
    onScanningSuccess: (
        result: BridgeScanningResult,
        lockId: String?
    ) -> Unit,
    trackingEvent: ((TrackingEventTrigger) -> Unit)? = null,
) {
    val owner = LocalLifecycleOwner.current
    // Both states are collected with lifecycle awareness, so the values read below stay current
    // during recomposition.
    val scanningState = model.viewState.collectAsStateWithLifecycle()
    val setupViewModel = bridgeSetupViewModel.viewState.collectAsStateWithLifecycle()

    // Hilt runs the creation callback only when this viewmodel is first created. The serial number
    // and universal device id passed in are therefore the values current at that moment; later
    // changes to the setup state do not rebuild it.
    val setupScanDevicesViewModel: BridgeSetupScanDevicesViewModel =
        hiltViewModel(creationCallback = { factory: BridgeSetupScanDevicesViewModelHiltFactory ->
            factory.create(
                BridgeSetupType.SetupNewBridge(
                    setupViewModel.value.serialNumber,
                    null,
                    null,
                    null,
                    null,
                    setupViewModel.value.universalDeviceId
                )
            )
        })

    // Sends a page view each time the screen starts and a page exit each time it stops.
    DisposableEffectWithLifecycle(onStart = {
        trackingEvent?.invoke(TrackingEventTrigger.PageView())
    }, onStop = {
        trackingEvent?.invoke(TrackingEventTrigger.PageExit)
    })

    // Keyed on Unit, so the setup resource is started once per entry into composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        model.initSetupResource(setupViewModel.value.bridgeType)
    }

    // Restarts if the state object or the lifecycle changes. repeatOnLifecycle cancels collection
    // when the screen drops below STARTED and starts it again on return.
    LaunchedEffect(model.viewState, owner.lifecycle) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Debounce scan updates before reporting success or failure
            setupScanDevicesViewModel.viewState.asFlow().debounce(500).collect {
                // Non-Success results are ignored. Debounce delivers a value only after 500 ms
                // with no newer emission: for emissions at 0 ms and 200 ms, only the second
                // arrives, at 700 ms.
                if (it is ViewModelResult.Success) {
                    // Only the multi-device bridge and Venus states count as success; any other
                    // Success view state goes to handleScanningFailed.
                    when (val viewState = it.value) {
                        is BridgeSetupScanDevicesViewModel.ViewState.ScanMultiDeviceBridgeInfo -> {
                            onScanningSuccess(
                                BridgeScanningResult(viewState.serialNumber, viewState.ssid, viewState.bssid),
                                setupViewModel.value.lockId
                            )
                        }
                        is BridgeSetupScanDevicesViewModel.ViewState.ScanVenusInfo -> {
                            onScanningSuccess(
                                BridgeScanningResult(viewState.serialNumber, viewState.ssid, viewState.bssid),
                                setupViewModel.value.lockId
                            )
                        }
                        else -> model.handleScanningFailed(viewState)
                    }
                }
            }
        }
    }

    // Back presses are ignored while scanning
    BackHandler(onBack = { })

    MainTheme {
        Surface {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Drawn first in the Box, so the error screen and dialog sit on top of it.
                BridgeScanningContent(
                    scanningState.value.imageRes
                )
                // Always composed with isVisible true; showContent shows it only when an error
                // exists. Without an error, the message and button fall back to the empty string
                // resource.
                ErrorScreen(showBack = false, showClose = true, isVisible = true,
                    showContent = scanningState.value.error != null,
                    title = stringResource(id = R.string.add_comment_alert_no_text_title),
                    message = stringResource(id = scanningState.value.error?.message ?: R.string.empty_string),
                    primaryText = stringResource(id = scanningState.value.error?.primaryButton ?: R.string.empty_string),
                    showTertiary = false,
                    onPrimaryClick = {
                        if (scanningState.value.error is BridgeScanningError.Unknown) {
                            // An Unknown error sends the user to the keychain instead of retrying.
                            onGoToKeyChain()
                        } else {
                            // The error is cleared before the forced rescan so the overlay hides
                            // while scanning again.
                            model.resetError()
                            setupScanDevicesViewModel.scanDevices(true)
                        }
                    },
                    onCloseClick = {
                        model.toggleShowQuitPopup(true)
                    },
                )
                // The close button sets this flag. Cancel clears it, and quit hands control to the
                // caller.
                if (scanningState.value.showQuitConfirmationDialog) {
                    QuitConfirmationAlertDialog.Compose(
                        setupViewModel.value.quitSetupType,
                        onCancel = {
                            model.toggleShowQuitPopup(false)
                        },
                        onQuit = {
                            onQuit()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Stacks the product image over a spinner with the scanning text; a null image resource is passed
 * straight to ProductImage.
 */
@Composable
fun BridgeScanningContent(@DrawableRes productImageRes: Int?) {
    // The top bar is empty; the Scaffold padding is still applied to the column.
    Scaffold(modifier = Modifier.fillMaxSize(), topBar = {}) {
        Column(modifier = Modifier.padding(it), horizontalAlignment = Alignment.CenterHorizontally) {
            ProductImage(
                imageResId = productImageRes
            )
            PelneTroVerticalSpacer20()
            PelneTroProgressSpinner(text = stringResource(id = R.string.wa_scanning_for_device))
        }
    }
}
