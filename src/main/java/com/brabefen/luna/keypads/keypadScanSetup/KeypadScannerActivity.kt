/*
 * Runs the keypad scanning step of device setup and reports the outcome to the calling activity as
 * a result intent carrying a setup command. onCreate takes the serial number from the launch
 * intent, keeps it in step with ScanKeypadViewModel, and hosts a Compose NavHost whose screens
 * call back into the public navigate and on-result methods here. Those methods log a setup event
 * built from the current serial number, update the view model's scan state, and then move the
 * navigation graph to the matching route. Success, quit and retry finish the activity with
 * different result codes. The many text helpers pick strings by comparing the setup resources'
 * deviceVersion with KEYPAD_VERSION_1.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.RequiresPermission
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.ble2.BrabeFenScanResult
import com.brabefen.luna.R
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupEventType
import com.brabefen.luna.constants.SetupResourcesDeviceVersions
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.keypads.IKeypadSetup
import com.brabefen.luna.keypads.IKeypadSetup.KeypadSetupResultCommand
import com.brabefen.luna.keypads.keypadScanSetup.viewModels.ScanKeypadViewModel
import com.brabefen.luna.keypads.keypadScanSetup.viewModels.ScanKeypadViewModelFactory
import com.brabefen.luna.keypads.keypadScanSetup.views.KeypadScannerRoutes
import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.setup.reskin.ActivityRedirectControllerViewModel
import com.brabefen.luna.ui.setup.reskin.ErrorValidatingSerialNumberAlreadyRegisteredToSomeoneElseScreen
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.isNetworkConnected
import com.brabefen.luna.utils.navigateWithPopUp
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class KeypadScannerActivity : Hilt_KeypadScannerActivity(), IKeypadSetup {

    companion object {
        internal val logger = LoggerFactory.getLogger(KeypadScannerActivity::class.java)
        /**
         * The two extra keys written here must match the keys read in onCreate and by
         * setupResources. The serial number may be null; the setup resources may not.
         */
        fun createIntent(context: Context, serialNumber: String?, setupResourcesResponse: SetupResourcesResponse): Intent {
            return Intent(context, KeypadScannerActivity::class.java)
                .putExtra("KeypadScannerActivity: SerialNumberIdentifier", serialNumber)
                .putExtra("Setup_Resource_Response", setupResourcesResponse)
        }
    }

    /**
     * Observed in onCreate, where a successful result performs its redirect against this activity.
     */
    internal val activityRedirectController: ActivityRedirectControllerViewModel by viewModels()

    // The view model is created through its assisted factory with the serial number read from the
    // intent
    private val scanViewModel: ScanKeypadViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<ScanKeypadViewModelFactory> { factory ->
                factory.create(serialNumber)
            }
        }
    )

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    /**
     * Assigned only inside setContent, so any navigate method called before the first composition
     * throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavHostController

    var serialNumber: String? = null
    // Built from the current serial number each time a setup event is logged.
    private val capabilitiesInput: CapabilitiesInput
        get() = CapabilitiesInput("KEYPAD", serialNumber = serialNumber)
    /**
     * Stays empty until onLinkedKeypadFound stores the reset code, just before it navigates to the
     * linked-keypad route.
     */
    internal var linkedResetCode: String = ""
    /**
     * Read on first use from the parcelable extra that createIntent wrote, and kept for the life
     * of the activity.
     */
    private val setupResources by lazy {
        Compatibility.requireParcelableCompat(intent, "Setup_Resource_Response", SetupResourcesResponse::class.java)
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish, so every exit path, including the result methods, leaves
        // with the same slide animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN])
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before scanViewModel is first touched a few lines down, because the lazy
        // view model's factory reads serialNumber when it is created. If the order were reversed,
        // the factory would get null instead of the intent's serial number.
        intent.extras?.let {
            serialNumber = it.getString("KeypadScannerActivity: SerialNumberIdentifier")
        }
        // The view model can report a different serial number later. Adopting it here means later
        // setup events, whose capabilitiesInput is rebuilt from this field, carry the new value.
        scanViewModel.serialNumber.observe(this) { initialSerialNumber ->
            if (serialNumber != initialSerialNumber) {
                serialNumber = initialSerialNumber
                // Only a placeholder word is logged when a serial number is present, and "null"
                // when it is absent, so the number itself never reaches the log.
                KeypadScannerActivity.logger.info("Serial number updated ${serialNumber?.let { "REDACTED" }}")
            }
        }
        // Processing is ignored, and Failure is only logged. Only Success leaves the screen,
        // through the returned controller's redirect.
        activityRedirectController.getRedirectController().observe(this) { result ->
            when (result) {
                is ViewModelResult.Processing -> {}

                is ViewModelResult.Success -> {
                    KeypadScannerActivity.logger.info("Redirecting: $result")
                    result.value.redirect(this)
                }

                is ViewModelResult.Failure -> {
                    KeypadScannerActivity.logger.error("Failed to retrieve redirect controller", result.error)
                }
            }
        }

        setContent {
            // The quit-dialog flag is remembered across recompositions and handed to the graph
            // builder, so its screens can raise the dialog by setting it to true.
            val showAlertFlow = remember { mutableStateOf(value = false) }
            navController = rememberNavController()
            NavHost(
                navController = navController,
                startDestination = "RegisterDeviceRoute"
            ) {
                // The activity and the shared alert flag are passed to NavHostGraphBuilder, which
                // is applied to the graph under construction.
                NavHostGraphBuilder(this@KeypadScannerActivity, showAlertFlow).invoke(this)
            }
            if (showAlertFlow.value) {
                // Version 1 keypads get the before-registration quit dialog, and all other
                // versions get the general one. In both, dismissing clears the flag and confirming
                // calls quitScanner.
                if (setupResources.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
                    QuitConfirmationAlertDialog.Compose(
                        QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration,
                        remember { { showAlertFlow.value = false } }, { quitScanner() }
                    )
                else QuitConfirmationAlertDialog.Compose(
                    QuitConfirmationAlertDialog.Type.QuitDeviceSetup,
                    remember { { showAlertFlow.value = false } }, { quitScanner() }
                )
            }
        }
    }

    fun openGetHelpLink() {
        // Any null along the chain of setup resources, app devices and web URLs gives a null link.
        // In that case nothing is launched and only an error is logged.
        val troubleshootingLink = setupResources.appDevices?.webUrlsModel?.keypadSetupModeTroubleShooting

        if (troubleshootingLink != null) {
            val troubleshootingIntent = Intent(Intent.ACTION_VIEW, Uri.parse(troubleshootingLink))
            startActivity(troubleshootingIntent)
        } else {
            logger.error("The 'Get Help' link URL on the Register Device screen is null.")
        }
    }

    fun navigateToNoBleConnection() {
        navController.navigate("NoBleConnection")
    }

    /**
     * The scan state is reset before the register screen is shown again, so a fresh pass starts
     * from that state.
     */
    fun navigateToRegisterDevice() {
        scanViewModel.restartScanState()
        navController.navigate("RegisterDeviceRoute")
    }

    fun navigateToNoNetworkOrScanner() {
        // With a connection, the scanner route is shown first and continueClicked then starts the
        // view model's work. Without one, the no-network screen is shown and the scan state is
        // left unchanged.
        if (this.isNetworkConnected()) {
            navController.navigate("KeypadScannerScreenHandler")
            scanViewModel.continueClicked()
        } else {
            navController.navigate("NoNetworkRoute")
        }
    }

    fun retrySetup() {
        // The scan state is reset before either null check. If the current destination or its
        // route is missing, the method logs and returns, leaving the state reset but the screen
        // unchanged.
        scanViewModel.restartScanState()
        val currentDestination = navController.currentDestination ?: kotlin.run {
            logger.error("retry setup destination is null")
            return
        }
        val currentRoute = currentDestination.route ?: kotlin.run {
            logger.error("retry setup route is null")
            return
        }
        // The current route is passed along with the scanner route, so navigateWithPopUp can act
        // on where the user is now.
        navController.navigateWithPopUp("KeypadScannerScreenHandler", currentRoute)
    }

    fun openKeychain() {
        LunaIntents.clearStackAndStartKeychainActivity(this)
    }

    fun retryKeypadStep() {
        // A RETRY_STEP command is returned with result code 2000.
        val resultIntent = Intent().setSetupResultCommand(KeypadSetupResultCommand.RETRY_STEP)
        setResult(2000, resultIntent)
        finish()
    }

    /**
     * Of the provider's fields, only the capabilities and the scanned device's Bluetooth address
     * are filled, and the rest are null. The provider then travels back under
     * "Keypad_Setup_Data_Provider", with RESULT_OK and CONTINUE_SETUP.
     */
    fun onKeypadScanSuccess(scanResult: BrabeFenScanResult) {
        val capabilitiesInput = CapabilitiesInput("KEYPAD", serialNumber = serialNumber)
        val keypadSetupDataProvider = KeypadSetupDataProvider(
            setupResourcesResponse = null,
            capabilitiesInput = capabilitiesInput,
            deviceAddress = scanResult.device.address,
            lockID = null,
            keypadID = null,
            currentFirmwareVersion = null
        )
        BrabeFenUtils.logPandoraSetupKibana(
            PandoraSetupEventType.AG_PANDORA_KEYPAD_SCANNING_SUCCESS,
            capabilitiesInput
        )
        val resultIntent = Intent().setSetupResultCommand(KeypadSetupResultCommand.CONTINUE_SETUP)
        resultIntent.putExtra("Keypad_Setup_Data_Provider", keypadSetupDataProvider)
        this.setResult(Activity.RESULT_OK, resultIntent)
        this.finish()
    }

    /**
     * The event is logged, the reset code is stored and the view model is updated before
     * navigating, so the linked-keypad screen opens with the code already set on the activity.
     */
    fun onLinkedKeypadFound(resetCode: String) {
        BrabeFenUtils.logPandoraSetupKibana(
            PandoraSetupEventType.AG_PANDORA_KEYPAD_SCANNING_FAILED_LINKED_LOCK_FOUND,
            capabilitiesInput
        )
        linkedResetCode = resetCode
        scanViewModel.onLinkedKeypadFound()
        navController.navigate("LinkedKeypadFound")
    }

    fun onMultipleKeypadsFound() {
        BrabeFenUtils.logPandoraSetupKibana(
            PandoraSetupEventType.AG_PANDORA_KEYPAD_SCANNING_FAILED_MULTIPLE_DEVICES_FOUND,
            capabilitiesInput
        )
        scanViewModel.multipleKeypadsFound()
        navController.navigate("MultipleKeypadsFound")
    }

    fun onNoKeypadFound() {
        BrabeFenUtils.logPandoraSetupKibana(
            PandoraSetupEventType.AG_PANDORA_KEYPAD_SCANNING_FAILED_NO_KEYPADS_FOUND,
            capabilitiesInput
        )
        scanViewModel.noKeypadFound()
        navController.navigate("NoKeypadFoundRoute")
    }

    /**
     * The product image URL is percent-encoded into a query argument. For example, "a b/c.png"
     * becomes "a%20b%2Fc.png". A missing URL leaves the argument empty.
     */
    fun navigateToKeypadFoundRegisteredUnderAnotherUser(setupResourcesResponse: SetupResourcesResponse) {
        navController.navigate(
            "KeypadFoundRegisteredUnderAnotherUser?${KeypadScannerRoutes.DEVICE_IMAGE_URL}=" +
                Uri.encode(setupResourcesResponse.appDevices?.mainImageUrls?.productImage ?: "")
        )
    }

    /**
     * This builds the same kind of encoded route as the method above, for the current-user screen.
     */
    fun navigateToKeypadFoundRegisteredUnderCurrentUser(setupResourcesResponse: SetupResourcesResponse) {
        val route = "KeypadFoundRegisteredUnderCurrentUser?${KeypadScannerRoutes.DEVICE_IMAGE_URL}=" +
            Uri.encode(setupResourcesResponse.appDevices?.mainImageUrls?.productImage ?: "")
        navController.navigate(route = route)
    }

    /**
     * The screen for a keypad registered under another user; continuing quits the scanner.
     */
    @Composable
    fun showScanner() {
        ErrorValidatingSerialNumberAlreadyRegisteredToSomeoneElseScreen(
            modifier = Modifier.systemBarsPadding(),
            serialNumber = serialNumber ?: "",
            onContinue = { quitScanner() }
        )
    }

    /**
     * The quit event is logged before finishing. The QUIT command goes back with result code 2003,
     * both from the quit dialog and from the registered-to-someone-else screen.
     */
    fun quitScanner() {
        BrabeFenUtils.logPandoraSetupKibana(PandoraSetupEventType.AG_PANDORA_QUIT_CONFIRMATION_KEYPAD_SCANNING, capabilitiesInput)
        val resultIntent = Intent().setSetupResultCommand(KeypadSetupResultCommand.QUIT)
        setResult(2003, resultIntent)
        finish()
    }

    /**
     * Version 1 keypads read "begin setup", and all other versions read "continue". The same
     * version test drives each text helper below.
     */
    fun beginSetupOrContinue(setupResourcesResponse: SetupResourcesResponse): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.all_begin_setup)
        else getString(
            R.string.all_continue
        )
    }

    /**
     * Exposes the private lazy resources to callers outside the class, and triggers their first
     * read if it has not happened yet.
     */
    fun setupResources() = setupResources

    fun setupDeviceOrRegister(setupResourcesResponse: SetupResourcesResponse): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.setup_device_common)
        else getString(
            R.string.all_register_device
        )
    }

    /**
     * Exposes the private view model, so callers share the instance created with the intent's
     * serial number.
     */
    fun scanViewModel(): ScanKeypadViewModel = scanViewModel

    fun noDevicesFoundTitle(setupResourcesResponse: SetupResourcesResponse): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.all_no_devices_found)
        else getString(
            R.string.pandora_no_keypads_found_title
        )
    }

    fun noKeypadsFoundTitle(setupResourcesResponse: SetupResourcesResponse): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.all_no_devices_found)
        else getString(
            R.string.pandora_no_keypads_found_title
        )
    }

    /**
     * Version 1 keypads get the generic try-again text, and all other versions get the retry-setup
     * text.
     */
    fun retryScanText(setupResourcesResponse: SetupResourcesResponse): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.all_try_again)
        else getString(R.string.pandora_scan_no_unpaired_lock_retry_setup)
    }

    fun noKeypadsFoundMessage(setupResourcesResponse: SetupResourcesResponse): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.mercury_no_keypads_found_message)
        else getString(
            R.string.pandora_no_keypads_found_message
        )
    }

    /**
     * Version 1 keypads get the v2 Bluetooth failure text, and all other versions get the
     * unsuffixed one.
     */
    fun bluetoothFailureMessage(setupResourcesResponse: SetupResourcesResponse): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.universal_setup_bluetooth_failure_other_error_v2)
        else getString(
            R.string.universal_setup_bluetooth_failure_other_error
        )
    }

    fun retrySetupText(setupResourcesResponse: SetupResourcesResponse): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.all_try_again)
        else getString(R.string.pandora_scan_no_unpaired_lock_retry_setup)
    }

    fun multipleKeypadsFoundMessage(setupResourcesResponse: SetupResourcesResponse): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.mercury_multiple_keypads_found_message)
        else getString(
            R.string.pandora_multiple_keypads_found_message
        )
    }

    fun tryAgainText(setupResourcesResponse: SetupResourcesResponse): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.all_try_again)
        else getString(R.string.pandora_scan_no_unpaired_lock_retry_setup)
    }

    /**
     * The reset code is substituted into whichever formatted string the version selects.
     */
    fun linkedKeypadsFoundMessage(setupResourcesResponse: SetupResourcesResponse, resetCode: String): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.mercury_linked_keypads_found_message, resetCode)
        else getString(
            R.string.pandora_linked_keypads_found_message,
            resetCode
        )
    }

    fun scanRegisterDeviceMessage(setupResourcesResponse: SetupResourcesResponse): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.mercury_scan_register_device_message)
        else getString(
            R.string.pandora_scan_register_device_message
        )
    }

    /**
     * Version 1 keypads get the v3 network error text, and all other versions get v2.
     */
    fun networkErrorContent(setupResourcesResponse: SetupResourcesResponse): String {
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version)
            getString(R.string.network_error_dialog_content_v3)
        else getString(
            R.string.network_error_dialog_content_v2
        )
    }
}
