/*
 * Runs the keypad-to-lock connection step of keypad setup as a Compose navigation graph that
 * starts at a handler route and moves between selection, adding, success and error screens. The
 * setup data provider and setup resources come from the launching intent, and the provider is also
 * handed to the view model factory. On success the provider is filled with the lock ID, keypad ID
 * and firmware version, then returned with RESULT_OK and a continue-setup command. Continuing from
 * lock selection checks Bluetooth state and then network connectivity, and quitting logs an event
 * and clears the task back to the keychain activity.
 */
package com.brabefen.luna.keypads.connectToLock

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupEventType
import com.brabefen.luna.constants.SetupResourcesDeviceVersions
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.keypads.IKeypadSetup
import com.brabefen.luna.keypads.connectToLock.viewModels.KeypadConnectToLockViewModel
import com.brabefen.luna.keypads.connectToLock.viewModels.KeypadConnectToLockViewModelFactory
import com.brabefen.luna.keypads.connectToLock.views.AddKeypadToLockScreen
import com.brabefen.luna.keypads.connectToLock.views.ConnectKeypadToLockSuccessScreen
import com.brabefen.luna.keypads.connectToLock.views.ErrorCommunicationFailedScreen
import com.brabefen.luna.keypads.connectToLock.views.ErrorConnectToLockScreen
import com.brabefen.luna.keypads.connectToLock.views.KeypadConnectToLockScreenHandler
import com.brabefen.luna.keypads.connectToLock.views.SelectLockScreen
import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.isNetworkConnected
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class KeypadConnectToLockActivity : Hilt_KeypadConnectToLockActivity(), IKeypadSetup {

    /**
     * The delegate is lazy and viewModel is first read inside the composables, so onCreate has
     * already read setupDataProvider from the extras when the factory runs. Reading viewModel
     * before that assignment would give the factory null.
     */
    private val viewModel: KeypadConnectToLockViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<KeypadConnectToLockViewModelFactory> { factory ->
                factory.create(setupDataProvider)
            }
        },
    )
    /**
     * Assigned only inside setContent, so the navigation callbacks below must not run before the
     * first composition, or they throw UninitializedPropertyAccessException.
     */
    lateinit var navController: NavHostController

    /**
     * Stays null when the intent has no extras or no provider extra. Every use goes through a safe
     * call, so a missing provider skips the field copies and the result extra carries null.
     */
    private var setupDataProvider: KeypadSetupDataProvider? = null

    /**
     * Read on first use by a route, not in onCreate, under the same key that createIntent writes.
     */
    private val setupResourcesResponse by lazy {
        Compatibility.requireParcelableCompat(intent, "Setup_Resource_Response", SetupResourcesResponse::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.extras?.let {
            setupDataProvider = Compatibility.getParcelableCompat(it, "Keypad_Setup_Data_Provider", KeypadSetupDataProvider::class.java)
        }

        setContent {
            // Remembered across recompositions; screens set it to true to open the quit dialog
            // below, and dismissing the dialog sets it back to false.
            val showConfirmQuitAlertDialog = remember { mutableStateOf(false) }
            navController = rememberNavController()
            // Only ScreenHandlerRoute is shown at start; every other route is reached through
            // navigate calls from the handler, the screens or the callbacks in this class.
            NavHost(
                navController,
                startDestination = "ScreenHandlerRoute",
            ) {
                defaultTransitionComposable(route = "ScreenHandlerRoute") {
                    KeypadConnectToLockScreenHandler(viewModel, navController, logger)
                }
                defaultTransitionComposable(route = "SelectLockScreenRoute") {
                    SelectLockScreen(
                        viewModel,
                        { showConfirmQuitAlertDialog.value = true },
                        ::onContinueConnectionClicked,
                        navController,
                        logger = logger,
                    )
                }
                defaultTransitionComposable(route = "AddKeypadToLockScreenRoute") {
                    AddKeypadToLockScreen(setupResourcesResponse, viewModel, navController, logger, ::onConnectToLockSuccessContinue)
                }
                defaultTransitionComposable(route = "AddKeypadToLockSuccessRoute") {
                    ConnectKeypadToLockSuccessScreen(::onConnectToLockSuccessContinue, setupResourcesResponse)
                }
                expandBottomToTopTransitionComposable(route = "ErrorConnectingKeypadToLockRoute") {
                    ErrorConnectToLockScreen(
                        viewModel,
                        {
                            // For a Mercury keypad this action pops back to the previous screen,
                            // while any other keypad quits setup entirely.
                            if (with(SerialNumberCollectorUtil) { viewModel.keypad.serial.isMercuryKeypad() }) {
                                navController.popBackStack()
                            } else {
                                onQuitClicked()
                            }
                        },
                        {
                            // If any link in this chain is null, nothing is opened and the user
                            // stays on the error screen.
                            setupResourcesResponse.appDevices?.webUrlsModel?.keypadSetupModeTroubleShooting?.let { url ->
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(url),
                                    ),
                                )
                            }
                        },
                        { showConfirmQuitAlertDialog.value = true },
                    )
                }
                // Same screen as the network error route below, but with a fixed Bluetooth
                // message; both retry through onDeletionKeypadSuccessful and go back by popping
                // the stack.
                expandBottomToTopTransitionComposable(route = "ErrorBleCommunicationFailedRoute") {
                    ErrorCommunicationFailedScreen(
                        R.string.keypad_connect_to_device_bluetooth_failure,
                        { showConfirmQuitAlertDialog.value = true },
                        ::onDeletionKeypadSuccessful,
                        navController::popBackStack,
                        viewModel,
                    )
                }
                // The message depends on the device version, see getNetworkErrorContentRes.
                expandBottomToTopTransitionComposable(route = "ErrorCommunicationFailedRoute") {
                    ErrorCommunicationFailedScreen(
                        getNetworkErrorContentRes(setupResourcesResponse),
                        { showConfirmQuitAlertDialog.value = true },
                        ::onDeletionKeypadSuccessful,
                        navController::popBackStack,
                        viewModel,
                    )
                }
                expandBottomToTopTransitionComposable(route = "ErrorLockNotFoundRoute") {
                    ErrorScreen(
                        title = stringResource(id = R.string.dialog_title_error),
                        message = stringResource(id = R.string.all_unknown_error),
                        showClose = true,
                        showBack = false,
                        showSecondary = false,
                        showTertiary = false,
                        primaryText = stringResource(id = R.string.all_exit_setup),
                        onPrimaryClick = { showConfirmQuitAlertDialog.value = true },
                        onCloseClick = ::onQuitClicked,
                    )

                    // An empty handler consumes system back, so this screen can be left only
                    // through its exit or close actions.
                    BackHandler {}
                }
            }
            // confirm exit dialog
            if (showConfirmQuitAlertDialog.value) {
                // Uses the same Mercury check as the error screen to choose the dialog wording;
                // confirming always goes through onQuitClicked.
                val type = if (with(SerialNumberCollectorUtil) { viewModel.keypad.serial.isMercuryKeypad() }) {
                    QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration
                } else {
                    QuitConfirmationAlertDialog.Type.QuitDeviceSetup
                }
                QuitConfirmationAlertDialog.Compose(type, { showConfirmQuitAlertDialog.value = false }, ::onQuitClicked)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the slide animation applies to leaving this activity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    @StringRes
    fun getNetworkErrorContentRes(setupResourcesResponse: SetupResourcesResponse): Int {
        // When deviceVersion equals KEYPAD_VERSION_1's version the v3 content is used; any other
        // value falls through to v2.
        return if (setupResourcesResponse.deviceVersion == SetupResourcesDeviceVersions.KEYPAD_VERSION_1.version) {
            R.string.network_error_dialog_content_v3
        } else {
            R.string.network_error_dialog_content_v2
        }
    }

    fun onConnectToLockSuccessContinue() {
        // The results are copied into the provider before it goes back to the caller; with a null
        // provider these assignments are skipped.
        setupDataProvider?.lockID = viewModel.selectedLock
        setupDataProvider?.keypadID = viewModel.keypadID
        setupDataProvider?.currentFirmwareVersion = viewModel.keypad.firmwareVersion
        BrabeFenUtils.logPandoraSetupKibana(
            PandoraSetupEventType.AG_PANDORA_KEYPAD_CONNECT_TO_LOCK_SUCCESS,
            setupDataProvider?.capabilitiesInput,
        )
        // The result must be set before finish, otherwise the caller would not receive the
        // continue command and the provider.
        setResult(
            android.app.Activity.RESULT_OK,
            Intent().setSetupResultCommand(IKeypadSetup.KeypadSetupResultCommand.CONTINUE_SETUP)
                .putExtra("Keypad_Setup_Data_Provider", setupDataProvider),
        )
        finish()
    }

    fun onContinueConnectionClicked() {
        when {
            // Bluetooth is checked first, so with Bluetooth off the user sees the Bluetooth error
            // even when the network is also down.
            BrabeFenBluetoothManager.getInstance().state == BrabeFenBluetoothManager.State.BluetoothDisabled -> {
                navController.navigate("ErrorBleCommunicationFailedRoute")
            }
            isNetworkConnected(this) -> {
                // Adding is started in the view model before the add screen is shown, so that
                // screen observes work already in progress.
                viewModel.continueToAddKeypadToLock()
                navController.navigate("AddKeypadToLockScreenRoute")
            }
            else -> {
                navController.navigate("ErrorCommunicationFailedRoute")
            }
        }
    }

    private fun onDeletionKeypadSuccessful() {
        BrabeFenUtils.logPandoraSetupKibana(
            PandoraSetupEventType.AG_PANDORA_KEYPAD_CONNECT_TO_LOCK_RETRY_SUCCESS,
            setupDataProvider?.capabilitiesInput,
        )
        // Restarts adding whatever the back stack holds. The error screen is popped only when the
        // entry below it is the add screen or the handler. If it sits above SelectLockScreenRoute
        // instead, it stays visible while adding restarts.
        viewModel.continueToAddKeypadToLock()
        if (navController.isReturnToKeypadRoute()) {
            navController.popBackStack()
        }
    }

    private fun onQuitClicked() {
        BrabeFenUtils.logPandoraSetupKibana(
            PandoraSetupEventType.AG_PANDORA_QUIT_CONFIRMATION_CONNECT_TO_LOCK,
            setupDataProvider?.capabilitiesInput,
        )
        // Leaves setup without setting a result; the whole task stack is replaced by the keychain
        // activity.
        LunaIntents.clearStackAndStartKeychainActivity(this)
    }

    private fun NavController.isReturnToKeypadRoute(): Boolean {
        // The previous entry is the one directly below the current screen; with no such entry the
        // route is null and the check returns false.
        val previousRoute = this.previousBackStackEntry?.destination?.route
        return previousRoute == "AddKeypadToLockScreenRoute" || previousRoute == "ScreenHandlerRoute"
    }

    companion object {
        /**
         * Shared by every instance and passed into the screens so they log under this class's
         * name.
         */
        private val logger = LoggerFactory.getLogger(KeypadConnectToLockActivity::class.java.simpleName)

        /**
         * The extra keys must match the ones read in onCreate and by setupResourcesResponse. A
         * null provider can be passed, which leaves setupDataProvider null.
         */
        fun createIntent(
            context: Context,
            keypadSetupDataProvider: KeypadSetupDataProvider?,
            setupResourcesResponse: SetupResourcesResponse,
        ): Intent =
            Intent(
                context,
                KeypadConnectToLockActivity::class.java,
            )
                .putExtra("Keypad_Setup_Data_Provider", keypadSetupDataProvider)
                .putExtra("Setup_Resource_Response", setupResourcesResponse)
    }
}
