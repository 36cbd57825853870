/*
 * Runs a Compose barcode-scanning flow that collects a device serial number, validates it through
 * SetupResourcesViewModel and hands the serial plus its setup resources back to the caller.
 * onCreate reads the SetupMode extra, builds the screens with NavigateStartingFromBarcode and
 * registers observeSetupResource, while screen actions come back through onUserEvent. A detected
 * serial is stored in setupResourceManager before validation is requested, and the observer reads
 * it back to check the device type for the mode, then finishes or routes to an error screen.
 * Manual entry runs in a child activity whose result goes through onSerialNumberResult.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class, androidx.compose.animation.ExperimentalAnimationApi::class)

package com.brabefen.luna.ui.setup.reskin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupEventType
import com.brabefen.luna.constants.SetupResourceDeviceTypes
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.keypads.keypadScanSetup.views.KeypadScannerRoutes
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity
import com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2.DevicePickerActivityV2
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupResourcesViewModel
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorNavigation.BarcodeScreenEvent
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorNavigation.NavigateStartingFromBarcode
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.ResultCode
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.isDoorPositionSensor
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.isMatchDeviceTypes
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.logPandoraQRCodeKibanaMetrics
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.returnSerialAndSetupResourcesAndFinish
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.returnSerialNumberCollectionCanceledAndFinish
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil.returnSerialNumberNotCollectedAndFinish
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.LunaIntents.clearActivityStackToHouseLockTaskBuilder
import com.brabefen.luna.utils.LunaIntents.clearActivityStackToKeychainIntent
import com.brabefen.luna.utils.LunaIntents.clearStackAndStartKeychainActivity
import com.brabefen.luna.utils.toAAEDevice
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Activity that owns the scanner screens and decides, from validation results and child-activity
 * results, which result code the caller receives.
 */
@AndroidEntryPoint
class BarcodeScannerActivity : Hilt_BarcodeScannerActivity() {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(BarcodeScannerActivity::class.java)

        /**
         * The extra keys must match those read in onCreate. A null setupMode leaves the activity
         * on its AddNewDevice default.
         */
        fun createIntent(
            context: Context,
            notifyOnExitFromError: Boolean,
            setupMode: SetupMode? = null
        ): Intent = Intent(context, BarcodeScannerActivity::class.java)
            .putExtra("notifyOnExitFromError", notifyOnExitFromError)
            .putExtra("setupMode", setupMode)

        /**
         * Handles the result of the manual-entry activity launched by resultLauncher. A validated
         * code forwards the serial and finishes, the not-collected and device-not-selected codes
         * keep the user on the scanner, a canceled code finishes as canceled, and code 9 is passed
         * through. Any other code is ignored. The activity is passed in explicitly because this
         * function lives in the companion object.
         */
        private fun onSerialNumberResult(
            barcodeScannerActivity: BarcodeScannerActivity,
            result: ActivityResult
        ) {
            if (result.resultCode == ResultCode.SERIAL_NUMBER_VALIDATED.code) {
                // May be null when the child sends no resources; it is still forwarded together
                // with the serial.
                val setupResources = result.data?.extras?.let{
                    Compatibility.getParcelableCompat(it, "SetupResourceIdentifier", SetupResourcesResponse::class.java)
                }

                // The let's value serves only as a presence flag: it is Unit when a serial extra
                // exists and null otherwise. The serial is also stored in setupResourceManager
                // before finishing.
                val successfullySent: Unit? = result.data?.getStringExtra("serialNumber")?.let { outgoingSerialNumber ->
                    barcodeScannerActivity.setupResourceManager.serialNumber = outgoingSerialNumber
                    returnSerialAndSetupResourcesAndFinish(barcodeScannerActivity, outgoingSerialNumber, setupResources)
                }
                // A validated code without a serial is treated as a cancellation, not as success.
                if (successfullySent == null) {
                    logger.error("Returned result data did not return a serial number: {}", result)
                    returnSerialNumberCollectionCanceledAndFinish(barcodeScannerActivity)
                }

            }
            else if ((result.resultCode == ResultCode.SERIAL_NUMBER_NOT_COLLECTED.code)
                || (result.resultCode == ResultCode.DEVICE_NOT_SELECTED.code)
                || (result.resultCode == ResultCode.DEVICE_NOT_SELECTED_CANCELED.code)
            ) {
                // Nothing is finished here, so the scanner stays visible for another attempt.
                logger.info("User came back, did not collect a serial number")
            }

            else if (result.resultCode == ResultCode.SERIAL_NUMBER_COLLECTION_CANCELED.code ){
                logger.info("User decided to cancel the operation serial number collection entirely.  Finishing.")
                //User Canceled the operation, exit entirely
                returnSerialNumberCollectionCanceledAndFinish(barcodeScannerActivity)
            }
            else if (result.resultCode == 9) {
                // Pass result code 9 and its data on to the caller
                barcodeScannerActivity.setResult(9, result.data)
                // setResult must come before finish so the caller receives code 9 with the child's
                // data.
                barcodeScannerActivity.finish()
            }
        }
    }

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    /**
     * Built with the activity at construction. It holds the serial and setup resource shared by
     * onUserEvent, the setup-resource observer and onSerialNumberResult.
     */
    val setupResourceManager: SetupResourceManager = SetupResourceManager(
        this
    )

    private val setupResourcesViewModel: SetupResourcesViewModel by viewModels()

    private val redirectViewModel: ActivityRedirectControllerViewModel by viewModels()

    /**
     * Replaced in onCreate before setContent, because the composition reads showProductSelector
     * from it.
     */
    private var setupMode: SetupMode = SetupMode.AddNewDevice()

    /**
     * Registered as a field initializer, so it exists before the activity starts, which the result
     * API requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onSerialNumberResult(this, result)
    }


    /**
     * Reacts to each validation result for the serial stored in setupResourceManager. It is called
     * from the setContent block, so it can navigate with that NavController.
     */
    private fun observeSetupResource(navController: NavController) {
        setupResourcesViewModel.setupResourceResult.observe(this) { result: ViewModelResult<SetupResourcesResponse>? ->
            val serialNumber = setupResourceManager.serialNumber
            // The serial comes from the manager, not from the result, so a result arriving with no
            // stored serial is dropped.
            if (serialNumber.isNullOrEmpty()) {
                logger.error("Scanned Serial Number is null or empty")
                return@observe
            }
            // The type check runs for both Success and Failure. For example, in
            // AddDeviceFromLockSetting with a non-null type list that the serial does not match,
            // the wrong-type screen is shown whatever the server replied.
            if (result !is Processing) {
                // Device types are only checked when the setup mode lists them
                when (val mode = setupMode) {
                    is SetupMode.AddDeviceFromLockSetting -> {
                        val deviceTypes = mode.deviceTypes
                        // A null type list accepts any device type.
                        if (deviceTypes != null && !serialNumber.isMatchDeviceTypes(deviceTypes)) {
                            navController.navigate(
                                "ERROR_VALIDATING_SERIAL_NUMBER_WRONG_DEVICE_TYPE"
                            )
                            return@observe
                        }
                    }
                    is SetupMode.AddDeviceFromLockSetup -> {
                        val deviceTypes = mode.deviceTypes
                        if (deviceTypes != null && !serialNumber.isMatchDeviceTypes(deviceTypes)) {
                            navController.navigate(
                                "ERROR_VALIDATING_SERIAL_NUMBER_WRONG_DEVICE_TYPE"
                            )
                            return@observe
                        }
                    }
                    is SetupMode.AddDoorPositionSensor -> {
                        // This mode checks for a door position sensor even though it has no type
                        // list.
                        val isValid = serialNumber.isDoorPositionSensor()
                        if (!isValid) {
                            navController.navigate(
                                "ERROR_VALIDATING_SERIAL_NUMBER_WRONG_DEVICE_TYPE"
                            )
                            return@observe
                        }
                    }
                    is SetupMode.AddNewDevice, SetupMode.FromKeyFobSetup -> {}
                }
            }
            when (result) {
                is Success<SetupResourcesResponse> -> {
                    result.value.let {
                        // Stored so that later events, such as viewing an already-registered
                        // device, can read the resources.
                        setupResourceManager.setupResource = it
                        logPandoraQRCodeKibanaMetrics(PandoraSetupEventType.AG_PANDORA_QRCODE_SETUP_SUCCESSFUL, serialNumber)
                        returnSerialAndSetupResourcesAndFinish(this, serialNumber, it)
                    }

                }
                is ViewModelResult.Failure -> {
                    logger.error("Error Validating Serial Number due to " + result.error)
                    when (result.error.suplErrCode) {
                        // Device already registered to the current user
                        17 -> {
                            // Failures 17 and 18 must carry the response in their tag. Otherwise
                            // the cast throws.
                            val resources = result.tag as SetupResourcesResponse
                            setupResourceManager.setupResource = resources
                            logPandoraQRCodeKibanaMetrics(PandoraSetupEventType.AG_PANDORA_QRCODE_SETUP_FAILED_OWNED_BY_CURRENT_USER, serialNumber)

                            // Doorbells skip the already-registered screen and are returned to the
                            // caller as a success.
                            if (resources.deviceType != SetupResourceDeviceTypes.DOORBELL) {
                                // The image URL is encoded so its slashes and query characters do
                                // not split the navigation route.
                                navController.navigate("ERROR_VALIDATING_SERIAL_NUMBER_REGISTERED_TO_CURRENT_USER?${KeypadScannerRoutes.DEVICE_IMAGE_URL}=${Uri.encode(resources.appDevices?.mainImageUrls?.productImage)}?deviceSerialNumber=${serialNumber}" )
                            }
                            else {
                                returnSerialAndSetupResourcesAndFinish(this, serialNumber, resources)
                            }
                        }

                        // Device registered to another user
                        18 -> {
                            val resources = result.tag as SetupResourcesResponse
                            setupResourceManager.setupResource = resources
                            logPandoraQRCodeKibanaMetrics(PandoraSetupEventType.AG_PANDORA_QRCODE_SETUP_FAILED_OWNED_BY_ANOTHER_USER, serialNumber)

                            navController.navigate("ERROR_VALIDATING_SERIAL_NUMBER_REGISTERED_TO_OTHER_USER?${KeypadScannerRoutes.DEVICE_IMAGE_URL}=${Uri.encode(resources.appDevices?.mainImageUrls?.productImage)}?deviceSerialNumber=${serialNumber}" )
                        }
                        133 -> {
                            navController.navigate("ERROR_NETWORK")
                        }
                        else -> {
                            // Only this branch logs the generic failure metric. Code 133 routes to
                            // the network error screen without logging one.
                            logPandoraQRCodeKibanaMetrics(PandoraSetupEventType.AG_PANDORA_QRCODE_SETUP_FAILED, serialNumber)
                            navController.navigate("ERROR_VALIDATING_SERIAL_NUMBER_GENERIC")
                        }
                    }
                }
                is Processing, null -> {
                }
            }
        }
    }

    /**
     * Passed to the navigation composable as its event callback, so every screen action lands
     * here.
     */
    private fun onUserEvent(userEvent: BarcodeScreenEvent) {
        when (userEvent) {
            is BarcodeScreenEvent.RequestManualEntry -> {
                val bundle = ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
                // Manual entry gets notifyOnExitFromError true and the current mode. Its result
                // returns through onSerialNumberResult.
                resultLauncher.launch(
                    ManualSerialNumberEntryActivity.createIntent(this, true, setupMode),
                    bundle
                )
            }
            is BarcodeScreenEvent.HelpFindQrCode -> {
                // With both feature flags off, support opens through the branded intent. Otherwise
                // it opens in the in-app web view.
                if (!AppFeaturesModel.isLockSetupEntireFlowEnabled() && !AppFeaturesModel.isBridgeSetupEnabled()) {
                    startActivity(brandedUrlCreator.getBrandedIntent(Urls.SUPPORT))
                } else {
                    val uri = brandedUrlCreator.getBrandedUri(Urls.SUPPORT).toString()
                    // The header flag picks either the QR-code title or an empty title.
                    val title = if (userEvent.shouldShowHeader) {
                        getString(R.string.device_qr_code)
                    } else ""
                    startActivity(ReSkinnedWebViewActivity.createIntent(this, uri, title))
                }
            }
            is BarcodeScreenEvent.SerialnumberDetected -> {
                // Blank serials are dropped here, so validation is never requested for them.
                if (userEvent.serialNumber.isNullOrBlank()) {
                    logger.error("Scanned Serial Number is null or Empty")
                } else {
                    // Must be set before validation starts, because the observer reads the serial
                    // from the manager.
                    setupResourceManager.serialNumber = userEvent.serialNumber
                    setupResourcesViewModel.validateSerialNumber(userEvent.serialNumber)
                }
            }
            is BarcodeScreenEvent.RequestToReturnToPreviousScreen -> {
                returnSerialNumberNotCollectedAndFinish(this)
            }
            is BarcodeScreenEvent.RequestToExit -> {
                // Exiting returns the same not-collected result as going back.
                // RequestToExitFromError returns canceled instead.
                returnSerialNumberNotCollectedAndFinish(this)
            }
            is BarcodeScreenEvent.RequestToContinueOnDeviceAlreadyRegisteredToAnother -> {
                // The same flag check as the help event picks between clearing to the keychain and
                // a plain back press.
                if (!AppFeaturesModel.isLockSetupEntireFlowEnabled() && !AppFeaturesModel.isBridgeSetupEnabled()) {
                    val intent = clearActivityStackToKeychainIntent(this)
                    startActivity(intent)
                } else {
                    onPerformBackPress()
                }
            }
            is BarcodeScreenEvent.RequestToViewDeviceAlreadyRegisteredToSelf -> {
                // Register the redirect observer before the lookup is requested, so a Success
                // triggers the redirect. If either early return below is taken, no lookup is made.
                // Replace any observer from an earlier event, and skip the result it left behind.
                val redirectController = redirectViewModel.getRedirectController()
                // Removes every observer this activity registered on the controller, so repeated
                // events do not stack redirects.
                redirectController.removeObservers(this)
                // Captured so the identity check below can skip the value LiveData replays to a
                // new observer.
                val previousResult = redirectController.value
                redirectController.observe(this) {
                    // Compared by identity, so only a result produced after this event triggers a
                    // redirect.
                    if (it === previousResult) return@observe
                    when (it) {
                        is Success -> {
                            it.value.redirect(this)
                        }
                        is ViewModelResult.Failure -> {
                            logger.error(it.message, it.error)
                        }
                        is Processing -> {}
                    }
                }
                // Set by the observer on success or on failure codes 17 and 18. Without it no
                // lookup is made.
                val resources = setupResourceManager.setupResource ?: run {
                    logger.error("Resources is null")
                    return
                }
                val serialNumber = setupResourceManager.serialNumber ?: run {
                    logger.error("Scanned Serial Number is null")
                    return
                }
                // A null deviceType passes null as the device argument.
                redirectViewModel.getActivityRedirectController(serialNumber, resources.deviceType?.toAAEDevice())
            }
            is BarcodeScreenEvent.RequestToExitFromError -> {
                // Unlike RequestToExit, leaving from an error screen reports the collection as
                // canceled.
                returnSerialNumberCollectionCanceledAndFinish(this)
            }
            is BarcodeScreenEvent.RequestDeviceSelector -> {
                // The picker is started without a result, and this activity stays on the stack.
                startActivity(DevicePickerActivityV2.createIntent(this))
            }
            is BarcodeScreenEvent.RequestGetHelp -> {
                val uri = brandedUrlCreator.getBrandedUri(Urls.SUPPORT).toString()
                val title = getString(R.string.server_error_title)
                startActivity(ReSkinnedWebViewActivity.createIntent(this, uri, title))
            }
        }
    }

    /**
     * The mode must be read before setContent, because the composition and the observer both
     * branch on setupMode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a non-null extra overrides the default.
        Compatibility.getParcelableCompat(intent, "setupMode", SetupMode::class.java)?.let {
            setupMode = it
        }
        // Lets the Compose content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val navController = rememberAnimatedNavController()
            // Defaults to false when the caller gave no extra.
            val skipSteps = intent.getBooleanExtra("notifyOnExitFromError", false)
            val addMoreDevicesOption = setupMode.showProductSelector
            // The quit callback clears the task either to the keychain screen or to the house lock
            // stack for the given lock.
            NavigateStartingFromBarcode(navController, ::onUserEvent, skipSteps, addMoreDevicesOption,{ quitType ->
                when(quitType) {
                    is QuitType.Keychain -> {
                        clearStackAndStartKeychainActivity(this)
                    }
                    is QuitType.Lock -> {
                        // startActivities launches the whole stack built by the builder at once.
                        clearActivityStackToHouseLockTaskBuilder(this, quitType.lockId).startActivities()
                    }
                }
            }, setupMode)

            // Registered inside the composition because it needs the NavController created there.
            observeSetupResource(navController)
        }
    }
}
