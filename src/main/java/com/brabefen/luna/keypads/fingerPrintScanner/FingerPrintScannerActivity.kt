/*
 * Runs the fingerprint-registration step of a keypad setup flow as a single activity that hosts a
 * Compose navigation graph. In onCreate it reads the setup objects from the launching intent into
 * fields, and those fields feed the view model through its assisted factory. The graph moves from
 * the entry screen through GDPR consent, optionally preceded by guest instructions, to scanning
 * and success. Errors go to a parameterised error route, and backing out goes to a quitting screen
 * that returns to the entry screen. The activity ends by handing a continue or quit command back
 * to its caller through setResult.
 */
package com.brabefen.luna.keypads.fingerPrintScanner

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupEventType
import com.brabefen.luna.keypads.IKeypadSetup
import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.common.universal.setup.fingerprint.FingerPrintGDPRGuestInstructionsScreen
import com.brabefen.luna.ui.common.universal.setup.fingerprint.PandoraFingerprintGDPRConsentScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.RegisterFingerPrintErrorType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.PandoraFingerprintErrorScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.RegisterPandoraFingerprintAddFingerprintScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.RegisterPandoraFingerprintEntryScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.RegisterPandoraFingerprintQuittingScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.RegisterPandoraFingerprintSuccessScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModel
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModelFactory
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.Compatibility
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Implements IKeypadSetup so the result intents can carry a setup result command, which the caller
 * reads to decide whether setup continues or stops.
 */
@AndroidEntryPoint
class FingerPrintScannerActivity : Hilt_FingerPrintScannerActivity(), IKeypadSetup {

    // The view model is created by the assisted factory with the values read from the intent
    val viewModel: RegisterPandoraFingerprintViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<RegisterPandoraFingerprintViewModelFactory> { factory ->
                factory.create(
                    userId,
                    lockId,
                    setupResourcesResponse,
                    fingerprintFromSetup
                )
            }
        }
    )

    /**
     * Filled in onCreate from the data provider's lockID, so it stays null when the intent has no
     * extras or no provider.
     */
    private var lockId: String? = null
    /**
     * Read in onCreate and passed both to the view model factory and to onGetHelp, which takes the
     * troubleshooting URL from it.
     */
    private var setupResourcesResponse: SetupResourcesResponse? = null
    /**
     * Returned unchanged to the caller in continueSetup, so later setup steps receive the same
     * provider this activity was started with.
     */
    private var keypadSetupDataProvider: KeypadSetupDataProvider? = null
    /**
     * Stays null only when the intent carries no extras at all; otherwise Bundle.getBoolean yields
     * false for a missing key.
     */
    private var fingerprintFromSetup: Boolean? = null

    /**
     * Read lazily on first access, which happens when the view model factory runs; a missing extra
     * becomes an empty string rather than null.
     */
    private val userId: String by lazy {
        intent?.getStringExtra("userId") ?: ""
    }

    /**
     * Falls back to a default CapabilitiesInput when there is no intent or the parcelable is
     * missing, so every analytics call has an input to log.
     */
    private val capabilitiesInput: CapabilitiesInput by lazy {
        intent?.let {
            Compatibility.getParcelableCompat(it, "capabilities-input", CapabilitiesInput::class.java)
        } ?: CapabilitiesInput()
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(FingerPrintScannerActivity::class.java.simpleName)
        /**
         * Declares the argument placeholder that the error destination extracts; the navigate
         * calls fill it with an enum name, for example "Error/EntryPinsNetworkFailure".
         */
        private val errorRouteTemplate = "Error/{fingerprint_scanner_error_type}"
        /**
         * Builds the launch intent, and its extra keys must match the ones read in onCreate and by
         * the lazy properties, or those values silently come back as null or their defaults.
         */
        fun createIntent(
            context: Context?,
            userId: String,
            setupResourceResponse: SetupResourcesResponse?,
            keypadSetupDataProvider: KeypadSetupDataProvider?,
            fromSetup: Boolean,
            capabilitiesInput: CapabilitiesInput?
        ) =
            Intent(context, FingerPrintScannerActivity::class.java).apply {
                putExtra("userId", userId)
                putExtra("Keypad_Setup_Data_Provider", keypadSetupDataProvider)
                putExtra("Setup_Resource_Response", setupResourceResponse)
                putExtra("fingerprint-from-setup", fromSetup)
                putExtra("capabilities-input", capabilitiesInput)
            }
    }

    /**
     * Opens the keypad troubleshooting page in whatever app handles ACTION_VIEW for the URL. The
     * help-clicked event is logged only when a URL exists; otherwise only an error line is
     * written.
     */
    private fun onGetHelp() {
        val getHelpUrl = setupResourcesResponse?.appDevices?.webUrlsModel?.keypadSetupModeTroubleShooting
        if (getHelpUrl != null) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getHelpUrl)))
            BrabeFenUtils.logPandoraSetupKibana(
                PandoraSetupEventType.AG_PANDORA_KEYPAD_FINGERPRINT_REGISTRATION_GET_HELP_CLICKED,
                capabilitiesInput
            )
        } else {
            LOG.error("The 'Get Help' link URL is null.")
        }
    }

    /**
     * Reports success or a skip to the caller with RESULT_OK and the CONTINUE_SETUP command,
     * attaching the provider so the flow can resume with the same data.
     */
    fun continueSetup() {
        setResult(
            RESULT_OK,
            Intent().setSetupResultCommand(IKeypadSetup.KeypadSetupResultCommand.CONTINUE_SETUP)
                .putExtra("Keypad_Setup_Data_Provider", keypadSetupDataProvider)
        )
        finish()
    }

    /**
     * Logs the quit confirmation, then returns result code 2003 with the QUIT command so the
     * caller can tell a quit apart from a RESULT_OK continue.
     */
    fun quitKeypadSetupFlow() {
        BrabeFenUtils.logPandoraSetupKibana(
            PandoraSetupEventType.AG_PANDORA_QUIT_CONFIRMATION_FINGERPRINT_REGISTRATION,
            capabilitiesInput
        )
        setResult(2003, Intent().setSetupResultCommand(IKeypadSetup.KeypadSetupResultCommand.QUIT))
        finish()
    }


    /**
     * Every exit path, continueSetup and quitKeypadSetupFlow alike, goes through this override, so
     * the slide animation is applied after the activity starts finishing.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Populates the fields before setContent. The view model is created lazily on first access
        // inside the composables, so its factory sees these values only because this block runs
        // first.
        intent?.extras?.let { extras ->
            keypadSetupDataProvider =
                Compatibility.getParcelableCompat(extras, "Keypad_Setup_Data_Provider", KeypadSetupDataProvider::class.java)
            lockId = keypadSetupDataProvider?.lockID
            setupResourcesResponse =
                Compatibility.getParcelableCompat(extras, "Setup_Resource_Response", SetupResourcesResponse::class.java)
            fingerprintFromSetup = extras.getBoolean("fingerprint-from-setup")
        }

        setContent {
            val navController: NavHostController = rememberNavController()

            // Init is the anchor of the back stack: the quitting screen and scan errors pop back
            // to it with inclusive false, which keeps Init itself on the stack.
            NavHost(navController, startDestination = "Init") {
                defaultTransitionComposable(route = "Init") {
                    RegisterPandoraFingerprintEntryScreen(
                        null,
                        viewModel,
                        onComplete = {
                            if (viewModel.isCurrentUser()) {
                                // Current users go straight to consent, while any other user first
                                // sees the guest instructions, which then lead to the same consent
                                // route.
                                navController.navigate("GDPRConsent")
                            } else {
                                // From this route, cancelling pops back to Init and continuing
                                // pushes GDPRConsent on top.
                                navController.navigate("GuestGDPRConsentInstructions")
                            }
                        },
                        onError = { errorType ->
                            BrabeFenUtils.logPandoraSetupKibana(
                                PandoraSetupEventType.AG_PANDORA_KEYPAD_FINGERPRINT_REGISTRATION_FAILED,
                                capabilitiesInput
                            )
                            navController.navigate("Error/${errorType.name}")
                        },
                        isSetup = true,
                        onSkip = {
                            BrabeFenUtils.logPandoraSetupKibana(
                                PandoraSetupEventType.AG_PANDORA_KEYPAD_FINGERPRINT_REGISTRATION_SKIPPED,
                                capabilitiesInput
                            )
                            continueSetup()
                        },
                        onQuitSetup = { quitKeypadSetupFlow() }
                    )
                }
                // Shows instructions meant for a user who is not the current user before the
                // shared consent screen.
                defaultTransitionComposable(route = "GuestGDPRConsentInstructions") {
                    FingerPrintGDPRGuestInstructionsScreen(
                        onContinue = {
                            navController.navigate("GDPRConsent")
                        },
                        onCancel = {
                            navController.popBackStack()
                        }
                    )
                }
                // Entry errors here are logged as registration failures, just as errors from the
                // Init screen are, before the error route is shown.
                defaultTransitionComposable(route = "GDPRConsent") {
                    // onContinue starts the view model's wait for the scan to complete inside the
                    // tap handler, so it runs once per tap before AddFingerprint is pushed.
                    PandoraFingerprintGDPRConsentScreen(
                        viewModel,
                        onRegisterEntryError = { errorType ->
                            BrabeFenUtils.logPandoraSetupKibana(
                                PandoraSetupEventType.AG_PANDORA_KEYPAD_FINGERPRINT_REGISTRATION_FAILED,
                                capabilitiesInput
                            )
                            navController.navigate("Error/${errorType.name}")
                        },
                        onContinue = {
                            viewModel.waitForScanningFingerprintCompleted()
                            navController.navigate("AddFingerprint")
                        },
                        onCancel = {
                            navController.popBackStack()
                        }
                    )
                }
                // Scanning screen; errors from here navigate straight to the error route without
                // logging an analytics event.
                defaultTransitionComposable(route = "AddFingerprint") {
                    // onBack pops this screen and then pushes Quitting, so Quitting takes the
                    // place of AddFingerprint on the stack instead of sitting above it.
                    RegisterPandoraFingerprintAddFingerprintScreen(
                        viewModel,
                        null,
                        onFinish = {
                            navController.navigate("Success")
                        },
                        onError = { errorType ->
                            navController.navigate("Error/${errorType.name}")
                        },
                        onBack = {
                            navController.popBackStack()
                            navController.navigate("Quitting")
                        }
                    )
                }
                // Final screen: continuing logs the success event and hands control back to the
                // caller through continueSetup.
                defaultTransitionComposable(route = "Success") {
                    RegisterPandoraFingerprintSuccessScreen(
                        viewModel,
                        null,
                        onContinueClick = {
                            BrabeFenUtils.logPandoraSetupKibana(
                                PandoraSetupEventType.AG_PANDORA_KEYPAD_FINGERPRINT_REGISTRATION_SUCCESSFUL,
                                capabilitiesInput
                            )
                            continueSetup()
                        },
                        onGetHelpClick = { onGetHelp() },
                        true
                    )
                }
                // After quitting completes it returns to Init rather than finishing the activity,
                // so the user can start the registration again.
                defaultTransitionComposable(route = "Quitting") {
                    RegisterPandoraFingerprintQuittingScreen(
                        viewModel,
                        null,
                        onQuitCompleted = {
                            navController.popBackStack("Init", false)
                        },
                        false
                    )
                }
                // Error destination keyed by the enum name. The default value covers navigation
                // that leaves out the argument.
                expandBottomToTopTransitionComposable(errorRouteTemplate, arguments = listOf(
                    navArgument("fingerprint_scanner_error_type") {
                        type = NavType.StringType
                        defaultValue = RegisterFingerPrintErrorType.LockConnectionOtherError.name
                    }
                )) {
                    // The null fallback repeats the navArgument default, so a missing argument
                    // still resolves to LockConnectionOtherError.
                    val argument = (it.arguments?.getString("fingerprint_scanner_error_type")
                        ?: RegisterFingerPrintErrorType.LockConnectionOtherError.name)
                    // valueOf needs an exact enum constant name; every navigate call in this graph
                    // passes errorType.name, which keeps the strings matching.
                    val errorType = RegisterFingerPrintErrorType.valueOf(argument)
                    // Maps error types to message resources. For example,
                    // EntryResourceNetworkFailure and EntryPinsNetworkFailure both show the
                    // network error, and types not listed fall to the general error.
                    val errorMessage = when (errorType) {
                        RegisterFingerPrintErrorType.EntryResourceNetworkFailure,
                        RegisterFingerPrintErrorType.EntryPinsNetworkFailure -> {
                            R.string.pandora_fingerprint_network_error
                        }
                        RegisterFingerPrintErrorType.EntryPandoraConnectionError,
                        RegisterFingerPrintErrorType.FingerprintStateError ->
                            R.string.pandora_fingerprint_registered_bluetooth_connection_error
                        RegisterFingerPrintErrorType.LockConnectionBluetoothError ->
                            R.string.pandora_register_lock_connection_error
                        else -> R.string.pandora_register_general_error
                    }
                    // The message is resolved with getString here, so the error screen receives
                    // finished text rather than a resource id.
                    PandoraFingerprintErrorScreen(
                        getString(errorMessage),
                        onTryAgain = {
                            when (errorType) {
                                // Each retry first asks the view model to recover and then pops
                                // the error entry, returning to the screen that reported the
                                // error.
                                RegisterFingerPrintErrorType.EntryResourceNetworkFailure -> {
                                    viewModel.tryAgainOnResourceFailure()
                                    navController.popBackStack()
                                }
                                RegisterFingerPrintErrorType.EntryPinsNetworkFailure,
                                RegisterFingerPrintErrorType.EntryPandoraConnectionError -> {
                                    viewModel.setupTryOnPandoraConnectionError()
                                    navController.popBackStack()
                                }
                                // Fingerprint-state and scanning errors restart from Init rather
                                // than returning one screen back, so registration begins again
                                // from the entry screen.
                                RegisterFingerPrintErrorType.FingerprintStateError,
                                RegisterFingerPrintErrorType.ScanningFingerprintError -> {
                                    viewModel.tryAgainOnScanFingerError()
                                    navController.popBackStack("Init", false)
                                }
                                // The default LockConnectionOtherError falls in this branch, so an
                                // error reached without an argument retries the lock sync.
                                RegisterFingerPrintErrorType.LockConnectionOtherError,
                                RegisterFingerPrintErrorType.LockConnectionBluetoothError -> {
                                    viewModel.tryAgainOnSyncLockError()
                                    navController.popBackStack()
                                }
                                else -> LOG.error("This is an invalid state for Pandora Fingerprint ")
                            }

                        },
                        onQuit = {
                            navController.popBackStack()
                            navController.navigate("Quitting")
                        }
                    )
                }
            }
        }
    }
}
