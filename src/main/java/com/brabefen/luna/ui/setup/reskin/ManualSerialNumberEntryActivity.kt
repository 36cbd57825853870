/*
 * Takes a serial number typed by the user and checks it before handing it back to the caller.
 * onCreate reads the SetupMode and hosts a Compose NavHost whose screens report through
 * onUserEvent. An entered serial is first stored in setupResourceManager and then validated by
 * SetupResourcesViewModel. observeSetupResource reacts to that result: it shows the wrong-type
 * screen, returns serial and resources on success, or routes to an error screen chosen by the
 * error code. Later events from those screens read the same setupResourceManager to redirect, open
 * help, launch the device picker, or finish reporting the serial as not collected or canceled.
 */
package com.brabefen.luna.ui.setup.reskin

import com.brabefen.luna.utils.Compatibility
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupEventType
import com.brabefen.luna.constants.SetupResourceDeviceTypes
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.keypads.keypadScanSetup.views.KeypadScannerRoutes
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity
import com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2.DevicePickerActivityV2
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupResourcesViewModel
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorNavigation.ManualEntryScreenEvent
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.isDoorPositionSensor
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.isMatchDeviceTypes
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.logPandoraQRCodeKibanaMetrics
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.returnSerialAndSetupResourcesAndFinish
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.returnSerialNumberCollectionCanceledAndFinish
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.returnSerialNumberNotCollectedAndFinish
import com.brabefen.luna.utils.toAAEDevice
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Lets the user type a device's serial number, validates it against the setup resources and
 * returns it to the caller the same way BarcodeScannerActivity returns a scanned one.
 */
@AndroidEntryPoint
class ManualSerialNumberEntryActivity : Hilt_ManualSerialNumberEntryActivity() {
    /**
     * The extra keys written by createIntent must match those read in onCreate.
     */
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(ManualSerialNumberEntryActivity::class.java)

        /**
         * A null setupMode writes a null extra, and onCreate then keeps AddNewDevice.
         */
        fun createIntent(
            context: Context,
            notifyOnExitFromError: Boolean,
            setupMode: SetupMode? = null
        ): Intent = Intent(context, ManualSerialNumberEntryActivity::class.java)
            .putExtra("notifyOnExitFromError", notifyOnExitFromError)
            .putExtra("setupMode", setupMode)
    }

    /**
     * Injected by Hilt during super.onCreate. Only the help events use it, to build the support
     * URL.
     */
    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    /**
     * Holds the typed serial and the last setup resource between validation and later user events.
     */
    val setupResourceManager: SetupResourceManager = SetupResourceManager(this)

    /**
     * Activity-scoped, so a validation that is still running survives rotation and its result
     * still reaches the observer.
     */
    private val setupResourcesViewModel: SetupResourcesViewModel by viewModels()

    private val redirectViewModel: ActivityRedirectControllerViewModel by viewModels()

    /**
     * Replaced in onCreate when the intent carries a mode. Only the three modes checked in
     * observeSetupResource restrict the device type.
     */
    private var setupMode: SetupMode = SetupMode.AddNewDevice()

    /** The picked device's next step (result code 9) goes back to the caller, as the scanner passes it on. */
    private val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any other result code from the picker is ignored, and the user stays on the entry
        // screen.
        if (it.resultCode == 9) { setResult(9, it.data); finish() }
    }

    /**
     * Called once per NavController from the composition. The observer takes the serial from
     * setupResourceManager, not from the result.
     */
    private fun observeSetupResource(navController: NavController) {
        setupResourcesViewModel.setupResourceResult.observe(this) { result: ViewModelResult<SetupResourcesResponse>? ->
            val serialNumber = setupResourceManager.serialNumber
            // A result arriving while no serial is stored is dropped after logging, so nothing
            // navigates or finishes.
            if (serialNumber.isNullOrEmpty()) {
                logger.error("Entered Serial Number is null or empty")
                return@observe
            }
            // Same device-type rule as the scanner: a serial of the wrong type goes to the
            // wrong-type screen whatever the server answered.
            if (result !is Processing) {
                // For example, AddDeviceFromLockSetting with null deviceTypes does no type check,
                // and a serial that fails isDoorPositionSensor in AddDoorPositionSensor mode is
                // rejected. Modes not listed never count as the wrong type.
                val wrongType = when (val mode = setupMode) {
                    is SetupMode.AddDeviceFromLockSetting -> mode.deviceTypes?.let { !serialNumber.isMatchDeviceTypes(it) } ?: false
                    is SetupMode.AddDeviceFromLockSetup -> mode.deviceTypes?.let { !serialNumber.isMatchDeviceTypes(it) } ?: false
                    is SetupMode.AddDoorPositionSensor -> !serialNumber.isDoorPositionSensor()
                    else -> false
                }
                if (wrongType) {
                    navController.navigate("ERROR_VALIDATING_SERIAL_NUMBER_WRONG_DEVICE_TYPE")
                    return@observe
                }
            }
            when (result) {
                is Success<SetupResourcesResponse> -> {
                    // The resource is stored before the activity finishes, so setupResourceManager
                    // matches what is handed back.
                    setupResourceManager.setupResource = result.value
                    logPandoraQRCodeKibanaMetrics(PandoraSetupEventType.AG_PANDORA_QRCODE_SETUP_SUCCESSFUL, serialNumber)
                    returnSerialAndSetupResourcesAndFinish(this, serialNumber, result.value)
                }
                is ViewModelResult.Failure -> {
                    logger.error("Error Validating Serial Number due to " + result.error)
                    // The server's error code chooses the screen. Codes not matched below share
                    // the generic path.
                    when (result.error.suplErrCode) {
                        // Device already registered to the current user
                        17 -> {
                            // Codes 17 and 18 expect the resources in the failure's tag. The cast
                            // throws if the tag holds anything else.
                            val resources = result.tag as SetupResourcesResponse
                            setupResourceManager.setupResource = resources
                            logPandoraQRCodeKibanaMetrics(PandoraSetupEventType.AG_PANDORA_QRCODE_SETUP_FAILED_OWNED_BY_CURRENT_USER, serialNumber)
                            // A doorbell already owned by the current user skips the error screen
                            // and is handed back like a success.
                            if (resources.deviceType != SetupResourceDeviceTypes.DOORBELL) {
                                // The image URL is encoded so that it can sit inside the route's
                                // query text.
                                navController.navigate("ERROR_VALIDATING_SERIAL_NUMBER_REGISTERED_TO_CURRENT_USER?${KeypadScannerRoutes.DEVICE_IMAGE_URL}=${Uri.encode(resources.appDevices?.mainImageUrls?.productImage)}?deviceSerialNumber=${serialNumber}")
                            } else {
                                returnSerialAndSetupResourcesAndFinish(this, serialNumber, resources)
                            }
                        }
                        // Device registered to another user
                        18 -> {
                            val resources = result.tag as SetupResourcesResponse
                            setupResourceManager.setupResource = resources
                            logPandoraQRCodeKibanaMetrics(PandoraSetupEventType.AG_PANDORA_QRCODE_SETUP_FAILED_OWNED_BY_ANOTHER_USER, serialNumber)
                            // Unlike code 17, this path has no doorbell exception and always shows
                            // the error screen.
                            navController.navigate("ERROR_VALIDATING_SERIAL_NUMBER_REGISTERED_TO_OTHER_USER?${KeypadScannerRoutes.DEVICE_IMAGE_URL}=${Uri.encode(resources.appDevices?.mainImageUrls?.productImage)}?deviceSerialNumber=${serialNumber}")
                        }
                        // This path logs no metric, unlike the other failure branches.
                        133 -> navController.navigate("ERROR_NETWORK")
                        else -> {
                            // Every remaining code logs the general failure metric and shows the
                            // generic error screen.
                            logPandoraQRCodeKibanaMetrics(PandoraSetupEventType.AG_PANDORA_QRCODE_SETUP_FAILED, serialNumber)
                            navController.navigate("ERROR_VALIDATING_SERIAL_NUMBER_GENERIC")
                        }
                    }
                }
                is Processing, null -> {}
            }
        }
    }

    /**
     * The continue-on-another-owner, return and exit events all report the serial as not
     * collected. Only RequestToExitFromError reports the collection as canceled.
     */
    private fun onUserEvent(userEvent: ManualEntryScreenEvent) {
        when (userEvent) {
            is ManualEntryScreenEvent.SerialnumberEntered -> {
                // A blank entry is only logged. Nothing is validated or navigated, so the entry
                // screen stays.
                if (userEvent.serialNumber.isBlank()) {
                    logger.error("Entered Serial Number is blank")
                } else {
                    // Stored before validating, because the observer reads it back from here.
                    setupResourceManager.serialNumber = userEvent.serialNumber
                    setupResourcesViewModel.validateSerialNumber(userEvent.serialNumber)
                }
            }
            is ManualEntryScreenEvent.HelpFindSerialNumber -> {
                // Both help events open the same support URL; only the page title differs.
                val uri = brandedUrlCreator.getBrandedUri(Urls.SUPPORT).toString()
                startActivity(ReSkinnedWebViewActivity.createIntent(this, uri, getString(R.string.device_qr_code)))
            }
            is ManualEntryScreenEvent.RequestGetHelp -> {
                val uri = brandedUrlCreator.getBrandedUri(Urls.SUPPORT).toString()
                startActivity(ReSkinnedWebViewActivity.createIntent(this, uri, getString(R.string.server_error_title)))
            }
            is ManualEntryScreenEvent.RequestDeviceSelector -> {
                // Launched for a result, so pickerLauncher can pass result code 9 back to the
                // caller.
                pickerLauncher.launch(DevicePickerActivityV2.createIntent(this))
            }
            is ManualEntryScreenEvent.RequestToViewDeviceAlreadyRegisteredToSelf -> {
                // The observer is registered before the request is sent, so the controller's
                // result is caught. A Success hands control to that controller's redirect.
                redirectViewModel.getRedirectController().observe(this) {
                    when (it) {
                        is Success -> it.value.redirect(this)
                        is ViewModelResult.Failure -> logger.error(it.message, it.error)
                        is Processing -> {}
                    }
                }
                // Both values come from an earlier validation. If either is missing, the request
                // is never sent and the observer above receives nothing new.
                val resources = setupResourceManager.setupResource ?: run {
                    logger.error("Resources is null")
                    return
                }
                val serialNumber = setupResourceManager.serialNumber ?: run {
                    logger.error("Entered Serial Number is null")
                    return
                }
                // A null deviceType passes a null device.
                redirectViewModel.getActivityRedirectController(serialNumber, resources.deviceType?.toAAEDevice())
            }
            is ManualEntryScreenEvent.RequestToContinueOnDeviceAlreadyRegisteredToAnother,
            is ManualEntryScreenEvent.RequestToReturnToPreviousScreen,
            is ManualEntryScreenEvent.RequestToExit -> returnSerialNumberNotCollectedAndFinish(this)
            is ManualEntryScreenEvent.RequestToExitFromError -> returnSerialNumberCollectionCanceledAndFinish(this)
        }
    }

    /**
     * setupMode is set before setContent, so the observer registered in composition already sees
     * the right mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Compatibility.getParcelableCompat(intent, "setupMode", SetupMode::class.java)?.let {
            setupMode = it
        }
        // The app draws behind the system bars, and the Compose content handles the insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val navController = rememberNavController()
            // The typed text and the dialog flag live in the composition so that they survive
            // recomposition. The nav graph receives them.
            val serialNumber = remember { mutableStateOf("") }
            val showDialog = remember { mutableStateOf(false) }
            // Leaving from an error screen reports the collection as canceled to the scanner.
            val exitOnBack = intent.getBooleanExtra("notifyOnExitFromError", false)
            // The graph starts at the manual-entry route; error routes are reached only through
            // navigate calls in observeSetupResource.
            NavHost(
                navController = navController,
                startDestination = SerialNumberCollectorNavigation.QRCodeScanNavigationRoutes.MANUAL_ENTRY_ROUTE.name,
                builder = ManualEntryNavGraph(serialNumber, ::onUserEvent, exitOnBack, showDialog, navController),
            )
            // Registered once per NavController, not on every recomposition.
            remember(navController) { observeSetupResource(navController) }
        }
    }
}
