/*
 * Builds the navigation for collecting a device serial number, from either a barcode scanner or a
 * manual entry screen. The barcode entry point hands everything to BarcodeScreenContent inside
 * MainTheme. The manual entry entry point hosts a NavHost with one destination and owns the quit
 * dialog's visibility flag. Screen events go to caller callbacks, and manual entry events arrive
 * 200 ms later on the main thread. Both exit helpers either report RequestToExitFromError or pop
 * the back stack down to their route, which stays on top.
 */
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

    /**
     * The caller must pass the NavHostController here, unlike the manual entry variant. Barcode
     * events reach onBarcodeScreenEvent directly, without the delayed dispatch used for manual
     * entry.
     */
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
        // The scanner graph, its error routes and the quit dialog are drawn by BarcodeScreenContent;
        // showExitButton decides whether the product selector is offered on the error screens.
        MainTheme {
            // The flags reach BarcodeScreenContent under its own parameter names: showExitButton
            // goes in as paused and notifyOnCloseFromError as renderHelpDrawerNavHost.
            BarcodeScreenContent(
                navController = navController,
                setupMode = setupMode,
                eventHandler = onBarcodeScreenEvent,
                paused = showExitButton,
                onQuit = onQuit,
                renderHelpDrawerNavHost = notifyOnCloseFromError,
            )
        }
    }

    /**
     * The suppression covers the serial number state below, which is created without remember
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
        // This flag is remembered, so dialog visibility survives recomposition. It is handed to
        // ManualEntryContent as dialogVisible, and the dialog below is drawn whenever it is true.
        val showQuitDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
        val serialNumber: MutableState<String> = mutableStateOf("")

        // The start destination is also the only composable route, so this graph holds exactly one
        // screen.
        NavHost(
            navController = navController,
            startDestination = QRCodeScanNavigationRoutes.MANUAL_ENTRY_ROUTE.name,
        ) {
            composable(route = QRCodeScanNavigationRoutes.MANUAL_ENTRY_ROUTE.name) {
                // Every event goes through dispatchManualEntryEventLater, so the caller sees it
                // about 200 ms later on the main thread. Content receives the destination's scope
                // and its NavBackStackEntry.
                ManualEntryContent(
                    serialNumber = serialNumber,
                    onEvent = { event ->
                        dispatchManualEntryEventLater(onManualEntryScreenEvent, event)
                    },
                    isEnabled = showExitButton,
                    dialogVisible = showQuitDialog,
                ).Content(this, it)
            }
        }

        // The dialog is only composed while the flag is true. Setting it false from either action
        // removes it on the next recomposition.
        if (showQuitDialog.value) {
            // remember without keys keeps the same lambda across recompositions. Cancel only hides
            // the dialog.
            val dismissAction: () -> Unit =
                remember {
                    {
                        showQuitDialog.value = false
                    }
                }

            // As on the barcode screen: quit setup when the mode has a quit type, else only leave
            // the manual entry screen.
            val quitAction: () -> Unit = {
                showQuitDialog.value = false
                val quitType = QuitSetupUtils.getQuitType(setupMode)
                if (quitType != null) {
                    // The flag is cleared before this branch, so the dialog closes whether the
                    // caller quits or the screen is left.
                    onQuit(quitType)
                } else {
                    // No quit type for this mode, so the user leaves the manual entry screen
                    // instead of quitting setup.
                    exitManualEntryScreen(
                        navController = navController,
                        onManualEntryScreenEvent = onManualEntryScreenEvent,
                        notifyOnCloseFromError = notifyOnCloseFromError,
                    )
                }
            }
            QuitSetupUtils.QuitBeforeRegistrationDialog(
                onCancel = dismissAction,
                onQuit = quitAction,
                mode = setupMode,
            )
        }
    }

    /**
     * With notifyOnCloseFromError set, the caller decides what happens and the back stack is
     * untouched. Otherwise every entry above BARCODE_SCANNER_ROUTE is popped, and the scanner
     * becomes the current screen because inclusive is false.
     */
    fun exitBarcodeScreen(
        navController: NavHostController,
        onBarcodeScreenEvent: (BarcodeScreenEvent) -> Unit,
        notifyOnCloseFromError: Boolean,
    ) {
        if (notifyOnCloseFromError) {
            onBarcodeScreenEvent(BarcodeScreenEvent.RequestToExitFromError)
        } else {
            navController.popBackStack(
                route = QRCodeScanNavigationRoutes.BARCODE_SCANNER_ROUTE.name,
                inclusive = false,
            )
        }
    }

    /**
     * Mirrors exitBarcodeScreen. For example, a stack of MANUAL_ENTRY_ROUTE then ERROR_NETWORK
     * pops back to MANUAL_ENTRY_ROUTE when notifyOnCloseFromError is false.
     */
    fun exitManualEntryScreen(
        navController: NavHostController,
        onManualEntryScreenEvent: (ManualEntryScreenEvent) -> Unit,
        notifyOnCloseFromError: Boolean,
    ) {
        if (notifyOnCloseFromError) {
            onManualEntryScreenEvent(ManualEntryScreenEvent.RequestToExitFromError)
        } else {
            navController.popBackStack(
                route = QRCodeScanNavigationRoutes.MANUAL_ENTRY_ROUTE.name,
                inclusive = false,
            )
        }
    }

    /**
     * Events the scanner flow reports to its caller. Only SerialnumberDetected and HelpFindQrCode
     * carry data; the other events are singleton objects.
     */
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

    /**
     * Same set as BarcodeScreenEvent minus RequestManualEntry. The help event here carries no
     * header flag.
     */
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
     * Routes are always used through name, so the route string equals the constant's name.
     * Renaming a constant therefore changes its route.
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
    internal fun dispatchManualEntryEventLater(
        onManualEntryScreenEvent: (ManualEntryScreenEvent) -> Unit,
        event: ManualEntryScreenEvent,
    ) {
        // Called from the onEvent lambda of the manual entry destination. The lambda captures the
        // event instance it was given.
        ThreadUtil.runLaterOnMainThread({ onManualEntryScreenEvent(event) }, 200L)
    }

    // Pops the back stack down to the manual entry screen
    fun popManualEntryRoute(navController: NavHostController) {
        // Same pop as the non-notifying branch of exitManualEntryScreen, without the option to
        // report RequestToExitFromError.
        navController.popBackStack(
            route = QRCodeScanNavigationRoutes.MANUAL_ENTRY_ROUTE.name,
            inclusive = false,
        )
    }

    // Sets a screen's dialog flag; every destination shows or hides its quit dialog through this.
    fun writeFlag(flag: MutableState<Boolean>, value: Boolean) {
        // Writing a Compose MutableState makes every composable that reads this flag recompose.
        flag.value = value
    }
}
