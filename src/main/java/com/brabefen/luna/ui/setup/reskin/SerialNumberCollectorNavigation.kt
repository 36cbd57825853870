package com.brabefen.luna.ui.setup.reskin

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brabefen.util.ThreadUtil
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object SerialNumberCollectorNavigation {

    val LOG: Logger = LoggerFactory.getLogger(SerialNumberCollectorNavigation::class.java)

    @Composable
    @ExperimentalPermissionsApi
    fun NavigateStartingFromBarcode(
        navController: NavHostController,
        onBarcodeScreenEvent: (event: BarcodeScreenEvent) -> Unit,
        notifyOnCloseFromError: Boolean = false,
        showExitButton: Boolean = true,
        onQuit: (QuitType) -> Unit,
        setupMode: SetupMode,
    ) {
        MainTheme {
            val showQuitDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
            SerialNumberCollectorBarcodeScreen(
                setupMode,
                onBarcodeScreenEvent,
                serialNumber = {
                    navController.navigate(QRCodeScanNavigationRoutes.MANUAL_ENTRY_ROUTE.name)
                },
                isShowingHeader = showExitButton,
                closeAction = {
                    showQuitDialog.value = true
                },
            )
            // The dialog is composed only while the flag is set; clearing the flag, on dismiss or
            // on quit, removes it.
            if (showQuitDialog.value) {
                val dismissAction: () -> Unit =
                    remember {
                        {
                            showQuitDialog.value = false
                        }
                    }
                // Not wrapped in remember, unlike dismissAction: it captures navController,
                // onQuit, setupMode and notifyOnCloseFromError, so rebuilding it each composition
                // keeps those values current. dismissAction touches only the remembered flag, so
                // one instance is enough.
                val quitAction: (Boolean) -> Unit = { wasExitRequested ->
                    showQuitDialog.value = false
                    if (wasExitRequested) {
                        // Runs before onQuit, so the exit event or back-stack pop happens before
                        // the caller learns which flow was completed.
                        exitBarcodeScreen(
                            navController = navController,
                            onBarcodeScreenEvent = onBarcodeScreenEvent,
                            notifyOnCloseFromError = notifyOnCloseFromError,
                        )
                        // Only UpdateErrorDevice reports its own quit type; every other setup mode
                        // ends as onboarding.
                        if (setupMode is SetupMode.UpdateErrorDevice) {
                            onQuit(QuitType.COMPLETE_UPDATE_ERROR_DEVICE_FLOW)
                        } else {
                            onQuit(QuitType.COMPLETE_ONBOARDING_FLOW)
                        }
                    }
                }

                QuitSetupUtils.QuitBeforeRegistrationDialog(
                    dismissDialogAction = dismissAction,
                    quitSetupAction = quitAction,
                    setupMode = setupMode,
                )
            }
        }
    }

    /**
     * The suppression covers the serial number state on line 90, which is created without remember
     * and so starts again from an empty string whenever this function recomposes.
     */
    @SuppressLint("UnrememberedMutableState")
    @Composable
    @ExperimentalPermissionsApi
    fun NavigateStartingFromManualEntry(
        navController: NavHostController = rememberNavController(),
        onManualEntryScreenEvent: (event: ManualEntryScreenEvent) -> Unit,
        notifyOnCloseFromError: Boolean = false,
        showExitButton: Boolean = true,
        onQuit: (QuitType) -> Unit,
        setupMode: SetupMode,
    ) {
        val showQuitDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
        val serialNumber: MutableState<String> = mutableStateOf("")

        // The graph holds only the manual entry route, so the start destination is also the sole
        // destination.
        NavHost(
            navController = navController,
            startDestination = QRCodeScanNavigationRoutes.MANUAL_ENTRY_ROUTE.name,
        ) {
            composable(route = QRCodeScanNavigationRoutes.MANUAL_ENTRY_ROUTE.name) {
                SerialNumberCollectorManualEntryScreenContent(
                    serialNumberDestinationState = serialNumber,
                    onManualEntryScreenEvent = { event ->
                        dispatchManualEntryEventLater(onManualEntryScreenEvent, event)
                    },
                    isExitButtonVisible = showExitButton,
                    closeButtonAction =
                        {
                            showQuitDialog.value = true
                        },
                )
            }
        }

        if (showQuitDialog.value) {
            val dismissAction: () -> Unit =
                remember {
                    {
                        showQuitDialog.value = false
                    }
                }

            val quitAction: (Boolean) -> Unit = { wasExitRequested ->
                showQuitDialog.value = false
                if (wasExitRequested) {
                    exitManualEntryScreen(
                        navController = navController,
                        onManualEntryScreenEvent = onManualEntryScreenEvent,
                        notifyOnCloseFromError = notifyOnCloseFromError,
                    )
                    if (setupMode is SetupMode.UpdateErrorDevice) {
                        onQuit(QuitType.COMPLETE_UPDATE_ERROR_DEVICE_FLOW)
                    } else {
                        onQuit(QuitType.COMPLETE_ONBOARDING_FLOW)
                    }
                }
            }
            QuitSetupUtils.QuitBeforeRegistrationDialog(
                dismissDialogAction = dismissAction,
                quitSetupAction = quitAction,
                setupMode = setupMode,
            )
        }
    }

    fun exitBarcodeScreen(
        navController: NavHostController,
        onBarcodeScreenEvent: (BarcodeScreenEvent) -> Unit,
        notifyOnCloseFromError: Boolean,
    ) {
        // With notifyOnCloseFromError the caller gets the event and handles closing itself;
        // nothing is popped here.
        if (notifyOnCloseFromError) {
            onBarcodeScreenEvent(BarcodeScreenEvent.RequestToExitFromError)
        } else {
            // inclusive = false keeps the barcode screen and drops everything above it. If that
            // route is not on the back stack, popBackStack returns false and nothing is popped.
            navController.popBackStack(
                route = QRCodeScanNavigationRoutes.BARCODE_SCANNER_ROUTE.name,
                inclusive = false,
            )
        }
    }

    fun exitManualEntryScreen(
        navController: NavHostController,
        onManualEntryScreenEvent: (ManualEntryScreenEvent) -> Unit,
        notifyOnCloseFromError: Boolean,
    ) {
        if (notifyOnCloseFromError) {
            onManualEntryScreenEvent(ManualEntryScreenEvent.RequestToExitFromError)
        } else {
            // Same rule as exitBarcodeScreen, but the manual entry screen is the one left on top.
            navController.popBackStack(
                route = QRCodeScanNavigationRoutes.MANUAL_ENTRY_ROUTE.name,
                inclusive = false,
            )
        }
    }

    sealed class BarcodeScreenEvent {
        data class SerialnumberDetected(val serialNumber: String) : BarcodeScreenEvent()

        data class HelpFindQrCode(val shouldShowHeader: Boolean) : BarcodeScreenEvent()

        object RequestToContinueOnDeviceAlreadyRegisteredToAnother : BarcodeScreenEvent()

        object RequestToViewDeviceAlreadyRegisteredToSelf : BarcodeScreenEvent()

        object RequestManualEntry : BarcodeScreenEvent()

        object RequestGetHelp : BarcodeScreenEvent()

        object RequestDeviceSelector : BarcodeScreenEvent()

        object RequestToExitFromError : BarcodeScreenEvent()

        object RequestToExit : BarcodeScreenEvent()

        object RequestToReturnToPreviousScreen : BarcodeScreenEvent()
    }

    sealed class ManualEntryScreenEvent {
        data class SerialnumberEntered(val serialNumber: String) : ManualEntryScreenEvent()

        object HelpFindSerialNumber : ManualEntryScreenEvent()

        object RequestToContinueOnDeviceAlreadyRegisteredToAnother : ManualEntryScreenEvent()

        object RequestToViewDeviceAlreadyRegisteredToSelf : ManualEntryScreenEvent()

        object RequestGetHelp : ManualEntryScreenEvent()

        object RequestDeviceSelector : ManualEntryScreenEvent()

        object RequestToExitFromError : ManualEntryScreenEvent()

        object RequestToExit : ManualEntryScreenEvent()

        object RequestToReturnToPreviousScreen : ManualEntryScreenEvent()
    }

    /**
     * Routes are the constant names as strings, so renaming a constant changes the route and
     * breaks any navigate or popBackStack that uses the old name.
     */
    enum class QRCodeScanNavigationRoutes {
        BARCODE_SCANNER_ROUTE,
        MANUAL_ENTRY_ROUTE,
        ERROR_VALIDATING_SERIAL_NUMBER_WRONG_DEVICE_TYPE,
        ERROR_VALIDATING_SERIAL_NUMBER_REGISTERED_TO_CURRENT_USER,
        ERROR_VALIDATING_SERIAL_NUMBER_REGISTERED_TO_OTHER_USER,
        ERROR_VALIDATING_SERIAL_NUMBER_GENERIC,
        ERROR_SERVER,
        ERROR_NETWORK,
    }

    const val DEVICE_IMAGE_URL = "deviceImageUrl"
    const val DEVICE_SERIAL_NUMBER = "deviceSerialNumber"

    // Hands the event to the callback on the main thread after a 200 ms delay
    private fun dispatchManualEntryEventLater(
        onManualEntryScreenEvent: (ManualEntryScreenEvent) -> Unit,
        event: ManualEntryScreenEvent,
    ) {
        ThreadUtil.runLaterOnMainThread({ onManualEntryScreenEvent(event) }, 200L)
    }

    // Pops the back stack down to the manual entry screen
    fun popManualEntryRoute(navController: NavHostController) {
        navController.popBackStack(
            route = QRCodeScanNavigationRoutes.MANUAL_ENTRY_ROUTE.name,
            inclusive = false,
        )
    }

    // Sets a screen's dialog flag; every destination shows or hides its quit dialog through this.
    fun writeFlag(flag: MutableState<Boolean>, value: Boolean) {
        flag.value = value
    }
}
