/*
 * Runs one Compose screen of keypad install instructions inside a setup sequence and reports the
 * outcome to the caller as an activity result. The caller builds the intent with createIntent, and
 * the two parcelables in it are read lazily on first use. From the landing screen, the user can
 * finish with RESULT_OK and CONTINUE_SETUP plus the provider, confirm a quit dialog that finishes
 * with code 2003 and QUIT, or open the installation guide in a web view. The web view's result
 * goes through resultLauncher into handleInstallResult. The fromSetup flag decides the screen
 * mode, what a successful guide return does, and the closing slide animation.
 */
package com.brabefen.luna.keypads.installInstructions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.app.ActivityOptionsCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.framework.BaseActivity
import com.brabefen.luna.keypads.IKeypadSetup
import com.brabefen.luna.keypads.installInstructions.views.UniversalInstallInstructionsScreen
import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.installationWebView.DeviceInstallationWebViewActivityV2
import com.brabefen.luna.ui.setup.installationWebView.InstallationDialogData
import com.brabefen.luna.utils.Compatibility
import org.slf4j.LoggerFactory

class PandoraInstallInstructionsActivity: BaseActivity(), IKeypadSetup {

    /**
     * Assigned inside the composable, so it is only set once setContent has composed
     * PrepareNavHostController; reading it earlier throws.
     */
    lateinit var mNavHostController: NavHostController

    /**
     * Read only when viewInstructions first runs, not at creation, so a missing extra surfaces
     * only then.
     */
    val setupResourcesResponse: SetupResourcesResponse by lazy {
        Compatibility.requireParcelableCompat(
            intent,
            SETUP_RESOURCE_RESPONSE_KEY,
            SetupResourcesResponse::class.java
        )
    }

    /**
     * Handed back untouched in goToNextStep's result so the caller can carry on with the same
     * setup data.
     */
    val keypadSetupDataProvider: KeypadSetupDataProvider by lazy {
        Compatibility.requireParcelableCompat(
            intent,
            KEYPAD_SETUP_PROVIDER_KEY,
            KeypadSetupDataProvider::class.java
        )
    }

    /**
     * Comes from createIntent's fromSetup and defaults to true when the extra is absent.
     */
    private val showInstallInstructions: Boolean by lazy {
        intent.getBooleanExtra(IS_INSTALL_INSTRUCTIONS_KEY, true)
    }


    @Composable
    fun PrepareNavHostController() {
        mNavHostController = rememberNavController()

        NavHost(
            navController = mNavHostController,
            startDestination = LANDING_PAGE_ROUTE
        ) {
            defaultTransitionComposable(LANDING_PAGE_ROUTE) {
                // remember keeps the flag across recompositions of this destination: onLater sets
                // it, and the dialog's cancel clears it.
                var isQuitDialogVisible by remember { mutableStateOf(false) }
                UniversalInstallInstructionsScreen(
                    isSetup = shouldShowInstructions(),
                    onViewInstructions = ::viewInstructions,
                    onSkipForNow = ::goToNextStep,
                    onInstalled = ::goToNextStep,
                    onLater = {
                        isQuitDialogVisible = true
                    },
                    onCancel = { finish() }
                )
                if (isQuitDialogVisible) {
                    QuitConfirmationAlertDialog.Compose(
                        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetup,
                        onCancel = { isQuitDialogVisible = false },
                        onQuit = ::onQuit
                    )
                }
            }
        }
    }

    fun shouldShowInstructions(): Boolean {
        return showInstallInstructions
    }

    /**
     * Used for skip, installed and a successful guide return in setup mode, so all three give the
     * caller the same CONTINUE_SETUP result.
     */
    fun goToNextStep() {
        // Return success
        setResult(
            Activity.RESULT_OK,
            Intent().setSetupResultCommand(IKeypadSetup.KeypadSetupResultCommand.CONTINUE_SETUP)
                .putExtra(
                    KEYPAD_SETUP_PROVIDER_KEY,
                    keypadSetupDataProvider
                )
        )
        finish()
    }

    /**
     * Uses the custom code 2003 instead of RESULT_OK and leaves out the provider extra, so the
     * caller can tell a quit from a continue.
     */
    fun onQuit() {
        setResult(
            2003,
            Intent().setSetupResultCommand(
                IKeypadSetup.KeypadSetupResultCommand.QUIT
            )
        )
        finish()
    }

    fun viewInstructions() {
        // The elvis covers the whole chain. If appDevices, webUrlsModel or the guide URL is null,
        // the outer let yields null and the error toast shows. Otherwise launch returns Unit and
        // the toast is skipped.
        setupResourcesResponse.appDevices?.let { instructions ->
            instructions.webUrlsModel?.keypadInstallationGuideUrl?.let { installationInstructions ->
                val animation = ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
                // String resource ids passed as dialogData with the URL; how they are used is up
                // to DeviceInstallationWebViewActivityV2.
                val dialogInfo = InstallationDialogData(
                    title = R.string.pandora_quit_installation_dialog_title,
                    content = R.string.pandora_quit_installation_dialog_content,
                    primaryText = R.string.all_quit,
                    secondaryText = R.string.all_cancel
                )

                // The result comes back through resultLauncher, which was registered at
                // construction as the API requires, into handleInstallResult.
                resultLauncher.launch(
                    DeviceInstallationWebViewActivityV2.createIntent(
                        this,
                        installationInstructions,
                        enabledTransition = true,
                        dialogData = dialogInfo
                    ),
                    animation
                )
            }
        } ?: run {
            logger.error("Cannot find installation instructions")
            Toast.makeText(this, "Cannot find installation instructions", Toast.LENGTH_LONG).show()
        }
    }

    fun handleInstallResult(result: ActivityResult) {
        // Example: RESULT_OK with fromSetup true sends CONTINUE_SETUP to the caller, while with
        // false it finishes without setting a result here. RESULT_CANCELED only logs and stays on
        // the landing screen; any other code is ignored.
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                if (shouldShowInstructions()) {
                    goToNextStep()
                } else {
                    finish()
                }
            }
            Activity.RESULT_CANCELED -> logger.debug("User returned from the installation instructions, canceling out of it.")
        }
    }

    /**
     * Register activity result
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleInstallResult(result)
        }

    override fun finish() {
        super.finish()
        // Runs after super.finish so it replaces the exit transition of whichever path called
        // finish, including the result paths above.
        if (shouldShowInstructions()) {
            // Go back by sliding induction screen over installation guide
            overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
        } else {
            // Go back by sliding setup screen over the induction screen
            overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole UI is the nav graph, which also initialises mNavHostController.
        setContent {
            PrepareNavHostController()
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(
            PandoraInstallInstructionsActivity::class.java
        )

        /**
         * The graph's start and only destination.
         */
        private const val LANDING_PAGE_ROUTE = "LandingPageRoute"
        private const val IS_INSTALL_INSTRUCTIONS_KEY = "Setup_Install_Instructions"
        private const val SETUP_RESOURCE_RESPONSE_KEY = "Setup_Resource_Response"
        private const val KEYPAD_SETUP_PROVIDER_KEY = "Keypad_Setup_Data_Provider"
        /**
         * fromSetup is stored under IS_INSTALL_INSTRUCTIONS_KEY and later read back as
         * showInstallInstructions. Null parcelables are still put into the intent.
         */
        fun createIntent(
            context: Context,
            fromSetup: Boolean,
            keypadSetupDataProvider: KeypadSetupDataProvider?,
            setupResourcesResponse: SetupResourcesResponse?
        ): Intent {
            return Intent(context, PandoraInstallInstructionsActivity::class.java)
                .putExtra(IS_INSTALL_INSTRUCTIONS_KEY, fromSetup)
                .putExtra(KEYPAD_SETUP_PROVIDER_KEY, keypadSetupDataProvider)
                .putExtra(SETUP_RESOURCE_RESPONSE_KEY, setupResourcesResponse)
        }
    }
}
