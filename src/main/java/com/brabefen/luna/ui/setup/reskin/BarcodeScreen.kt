/*
 * Shows the QR-code scanning step of device setup: a camera preview with a viewfinder overlay and
 * a title bar on top, and an example QR image with instructions below. QRCodeScannerWindow decides
 * from the camera permission status and three feature flags whether to ask for the permission
 * itself, hand off to PermissionChecking, or start the preview. Each scanned value is decoded into
 * a serial number and validated. A spinner shows while the camera is unbound, and three seconds
 * later the serial or the manual-entry fallback is reported. The page start, the page duration and
 * system back presses are sent to SetupDevicesFlowAnalytic.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.annotation.OptIn
import androidx.camera.view.TransformExperimental
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material.Scaffold
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventTrackingModel
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.orchestra.util.AppBrand
import com.brabefen.luna.orchestra.util.getAppBrand
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.PermissionChecking
import com.brabefen.luna.ui.common.PermissionCheckingType
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.openAppSettings
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.dialog.PelneTroTripleButtonsAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.brabefen.luna.R
import kotlinx.coroutines.delay

@ExperimentalPermissionsApi
@Composable
fun BarcodeScreen(
    onBack: () -> Unit = {},
    onCancel: () -> Unit = {},
    onSettings: () -> Unit = {},
    onSerialNumber: (String) -> Unit = {},
    onManualEntry: () -> Unit = {}
) {
    // Back presses that reach this handler are logged before onBack runs. The top bar arrow below
    // calls onBack directly, so it is not logged.
    BackHandler(onBack = { logBackClick(); onBack.invoke() })
    // The start event is logged when the lifecycle creates the screen, and the duration event when
    // it is destroyed, so each visit produces a pair of events.
    DisposableEffectWithLifecycle(
        onCreate = { logPageStart() },
        onDestroy = { logPageDuration() }
    )
    // The dock's upper button leaves through onCancel and its lower button through onSettings.
    // Neither one goes through onBack.
    Scaffold(
        bottomBar = {
            PelneTroDoubleButtonDock(Modifier.navigationBarsPadding(),
                topButton = { BottomBarBackButton(onBack = onCancel) },
                botButton = {
                    BottomBarSettingsButton(
                        onSettings = onSettings
                    )
                })
        }
    ) { innerPadding ->
        val scrollState = rememberScrollState()
        // The when is used as an expression with no else branch, so any new AppBrand value must
        // get a branch here before the code compiles. Both current brands use the same icon.
        val contentId = when (getAppBrand()) {
            AppBrand.GATEMAN -> Icons.QR_CODE.resId
            AppBrand.YALE -> Icons.QR_CODE.resId
        }
        Column(
            Modifier
                .padding(innerPadding)
                .fillMaxSize(),
            Arrangement.Top,
            Alignment.Start
        ) {
            // Children of a Box draw in order, so the top bar is painted over the camera preview.
            // Its transparent background keeps the preview visible behind the title.
            Box(Modifier, Alignment.TopStart) {
                // The window's height follows from its width, for example 360dp wide gives 360 /
                // 1.081081 ≈ 333dp tall. A rejected barcode goes to onCameraError, which leads to
                // manual entry. Cancelling the rationale dialog goes to onScanResult, which leads
                // back.
                QRCodeScannerWindow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.081081f),
                    onScanResult = { onBack.invoke() },
                    onPermissionDenied = onCancel,
                    onSerialNumberReceived = onSerialNumber,
                    onCameraError = onManualEntry
                )

                Box(Modifier.statusBarsPadding(), Alignment.TopStart) {
                    PelneTroTopBar(
                        stringResource(id = R.string.barcode_scan_title),
                        Icons.ARROW_LEFT.resId,
                        Color.Transparent,
                        MainTheme.colors.contentInversePrimary,
                        { onBack.invoke() }
                    )
                }
            }
            // The instruction text uses fillMaxSize and its own scroll state, so on small screens
            // it scrolls within whatever height is left under the scanner.
            Column(
                Modifier.background(color = MainTheme.colors.backgroundPrimary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(MainTheme.dimens.spacing16))
                Image(
                    painter = painterResource(id = contentId),
                    contentDescription = "Sample QR Code",
                    modifier = Modifier
                        .height(70.dp)
                        .align(Alignment.CenterHorizontally)
                )
                Spacer(Modifier.height(MainTheme.dimens.spacing12))
                PelneTroParagraphMediumText(
                    text = stringResource(id = R.string.barcode_scan_paragraph_scanning),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = MainTheme.dimens.spacing16)
                        .verticalScroll(scrollState)
                )
            }
        }
    }
}

/**
 * Stacks the camera preview, or a permission prompt, beneath the viewfinder overlay. It then
 * watches the scanner state's result flow: each result is decoded and validated, and the outcome
 * is reported after a fixed delay.
 */
@OptIn(TransformExperimental::class)
@ExperimentalPermissionsApi
@Composable
fun QRCodeScannerWindow(
    modifier: Modifier,
    onScanResult: () -> Unit = {},
    onPermissionDenied: () -> Unit = {},
    onSerialNumberReceived: (String) -> Unit,
    onCameraError: () -> Unit = {}
) {
    Box(modifier) {
        val context = LocalContext.current
        // Compatibility chooses the camera permission string, and rememberPermissionState tracks
        // its grant and rationale status across recompositions.
        val cameraPermId = Compatibility.getCameraPermission()
        val cameraPermissionState = rememberPermissionState(cameraPermId)

        // The scanner state owns the PreviewView, the camera controller, the overlay view and the
        // result flow used below. Colour and dimension resource ids are passed in to style the
        // overlay.
        val qrCodeScannerState = rememberQRCodeScannerState(
            qrBackgroundOverlayColor = MainTheme.colors.backgroundOverlay,
            outlineValid = R.color.qrsetup_barcode_viewfinder_outline_valid,
            outlineInvalid = R.color.qrsetup_barcode_viewfinder_outline_invalid,
            outlineWidth = R.dimen.qrsetup_barcode_overlay_viewfinder_outline_width,
            roundingRadius = R.dimen.qrsetup_barcode_overlay_viewfinder_radius,
            verticalOffset = R.dimen.barcode_overlay_viewfinder_vertical_offset,
            horizontalOffset = R.dimen.barcode_overlay_viewfinder_horizontal_offset,
            minimumPadding = R.dimen.barcode_overlay_viewfinder_padding
        )

        // If the camera permission is not granted, request it or display the dialog
        if (!cameraPermissionState.status.isGranted && !AppFeaturesModel.isLockSetupEntireFlowEnabled() && !AppFeaturesModel.isPermissionOrderEnabled() && !AppFeaturesModel.isBridgeSetupEnabled()) {
            // dialogShown keeps the dialog hidden after it has been dismissed once,
            // so recomposition doesn't show it again.
            var dialogShown by remember { mutableStateOf(false) }

            // The rationale flag is true when the user has denied the permission before. In that
            // case a dialog explains the need instead of prompting the system again.
            if (cameraPermissionState.status.shouldShowRationale) {
                if (!dialogShown) {
                    // Open settings, enter manually and cancel map to the top, middle and bottom
                    // actions. The cancel and footer actions set dialogShown before leaving, so
                    // the dialog is not drawn again during the exit.
                    PelneTroTripleButtonsAlertDialog(
                        title = stringResource(id = R.string.barcode_scan_camera_permissions_dialog_title),
                        text = stringResource(id = R.string.barcode_scan_camera_permissions_dialog_content),
                        topButtonText = stringResource(id = R.string.barcode_scan_camera_permissions_dialog_open_settings_button),
                        midButtonText = stringResource(id = R.string.barcode_scan_camera_permissions_dialog_enter_manually_button),
                        botButtonText = stringResource(id = R.string.all_cancel),
                        topButtonAction = {
                            if (!cameraPermissionState.status.shouldShowRationale) {
                                // The status is checked again when the button is pressed. If the
                                // rationale no longer applies, the system prompt is used;
                                // otherwise the user is sent to the app's settings page.
                                cameraPermissionState.launchPermissionRequest()
                            } else {
                                context.openAppSettings()
                            }
                        },
                        midButtonAction = { onPermissionDenied.invoke() },
                        lowerButtonAction = {
                            dialogShown = true
                            onScanResult.invoke()
                        },
                        footerAction = {
                            dialogShown = true
                            onScanResult.invoke()
                        }
                    )
                }
            } else {
                // SideEffect runs after every composition that reaches this branch. The request is
                // therefore launched again on each recomposition until the status changes.
                SideEffect { cameraPermissionState.launchPermissionRequest() }
            }
        } else if (!cameraPermissionState.status.isGranted) {
            // This branch is reached only when at least one of the three feature flags is on.
            // Permission handling then belongs to PermissionChecking, and dismissing it reports
            // the denial.
            PermissionChecking(permissionType = PermissionCheckingType.CameraScanQR, onDismiss = { onPermissionDenied.invoke() })
        } else {
            // Camera Permissions granted, start the qr code scanner
            AndroidView(
                factory = {
                    // Reuse the scanner state's PreviewView and attach its camera controller
                    qrCodeScannerState.previewView.also {
                        // The factory runs only when the AndroidView is first created. Here the
                        // camera controller is attached to the PreviewView held by the scanner
                        // state.
                        it.setController(qrCodeScannerState.cameraController)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }

        // Add the view finder overlay no matter the state of the camera permissions
        AndroidView(factory = {
            qrCodeScannerState.barcodeOverly
        }, modifier = Modifier.fillMaxSize())

        // collectAsState without an initial value requires a StateFlow, so result starts from the
        // flow's current value and updates with each new scan.
        val result by qrCodeScannerState.resultFlow.collectAsState()

        // Keying remember on result means each distinct scan is decoded exactly once. A repeated
        // identical value does not trigger decoding again.
        val serialNumber by remember(result) {
            derivedStateOf {
                result?.let { SerialNumberCollectorUtil.decodeBarcodeValue(it) }
            }
        }

        // The value is null while there is no serial number. Otherwise it holds whatever
        // isAValidBarcode returns for the decoded serial.
        val validSerialNumber by remember(serialNumber) {
            derivedStateOf {
                serialNumber?.let { SerialNumberCollectorUtil.isAValidBarcode(it) }
            }
        }

        // Once a serial number exists, the spinner and the reporting effect stay in the
        // composition until the callbacks move the user away.
        serialNumber?.let { serial ->
            ValidateSerialNumberDialog(serialNumber = serial)
            // Stop the camera once the barcode has been checked, then report the result after 3 seconds
            LaunchedEffect(validSerialNumber) {
                // Unbinding stops the camera, so no new results arrive while the current one is
                // being reported.
                validSerialNumber?.let {
                    qrCodeScannerState.cameraController.unbind()
                }
                // The effect is keyed on validSerialNumber, so a change restarts this delay.
                // Leaving the composition cancels it, and then neither callback fires. A scan at
                // t=0 is reported at about t=3s.
                delay(3000)
                // A valid serial goes to onSerialNumberReceived. An invalid one goes to
                // onCameraError, which BarcodeScreen maps to manual entry. A null result reports
                // nothing.
                when (validSerialNumber) {
                    true -> {
                        onSerialNumberReceived(serial)
                    }
                    false -> {
                        onCameraError.invoke()
                    }
                    else -> Unit
                }
            }
        }
    }
}

@Composable
fun ValidateSerialNumberDialog(serialNumber: String) {
    // A blank serial shows no spinner, but the caller's effect still unbinds the camera and
    // reports after the delay.
    if (serialNumber.isNotBlank()) {
        PelneTroProgressSpinnerModal(
            text = stringResource(id = R.string.barcode_scan_validating_serial_number, serialNumber)
        )
    }
}

/** Analytics */
private fun logBackClick() {
    // flowIdTracking asks SetupDevicesFlowAnalytic to attach the flow id to the back-click event
    // for the QR page.
    SetupDevicesFlowAnalytic.logSetupMetric(
        PageTracking.SCAN_QR_CODE_PAGE.value,
        EventTrackingModel(EventId.SCAN_QR_BACK_CLICK).apply {
            flowIdTracking = true
        }
    )
}

private fun logPageDuration() {
    // Marks the event for both flow-id and duration tracking. It is the closing counterpart of
    // logPageStart, logged when the screen is destroyed.
    SetupDevicesFlowAnalytic.logSetupMetric(
        PageTracking.SCAN_QR_CODE_PAGE.value,
        EventTrackingModel(EventId.SCAN_QR_CODE_PAGE_DURATION).apply {
            flowIdTracking = true
            durationTracking = true
        }
    )
}

private fun logPageStart() {
    // startPage marks the beginning of the QR page visit that logPageDuration later closes. It is
    // logged from the lifecycle's create callback.
    SetupDevicesFlowAnalytic.logSetupMetric(
        PageTracking.SCAN_QR_CODE_PAGE.value,
        EventTrackingModel(EventId.SCAN_QR_CODE_PAGE).apply {
            startPage = true
            flowIdTracking = true
        }
    )
}

/** Preview */
@ExperimentalPermissionsApi
@Preview
@Composable
fun BarcodeScannerScreenPreview() {
    // Every callback keeps its no-op default, so interacting with the preview navigates nowhere.
    // The ExperimentalPermissionsApi annotation is needed because BarcodeScreen carries it.
    BarcodeScreen()
}
