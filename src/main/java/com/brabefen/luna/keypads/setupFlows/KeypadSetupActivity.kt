/*
 * Runs keypad setup as a chain of step screens. It reads capabilities and optional setup resources
 * from the launch intent, and fetches the resources by serial number or udid when they are
 * missing. Once resources are known it observes the keypad setup view model's step nodes and
 * launches each one as an activity for result. The command carried back in that result decides
 * whether the view model advances, retries or restarts, or whether this activity finishes or
 * clears the stack. The result codes in the companion tell the caller how setup ended.
 */
package com.brabefen.luna.keypads.setupFlows

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import com.brabefen.luna.R
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupEventType
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupFlowMetrics
import com.brabefen.luna.keypads.IKeypadSetup
import com.brabefen.luna.keypads.IKeypadSetup.KeypadSetupResultCommand
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupResourcesViewModel
import com.brabefen.luna.ui.setup.setupLock.StepNode
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.EmptyCharSequenceInspector
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class KeypadSetupActivity : Hilt_KeypadSetupActivity(), IKeypadSetup {
    /**
     * Registered as a property initializer so that it exists before the activity starts, which
     * registerForActivityResult requires. Every step screen returns through handleSetupResult.
     */
    private val setupResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleSetupResult(resultCode = result.resultCode, data = result.data)
        }

    /**
     * The factory callback runs on first access, and the data provider reads
     * setupResourcesResponse and capabilitiesInput at that moment. The first access therefore has
     * to come after onCreate has assigned them, which happens once observeNextStepNode is called.
     */
    private val keypadSetupViewModel by viewModels<KeypadSetupViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<KeypadSetupViewModelFactory> {
                val dataProvider = KeypadSetupDataProvider(setupResourcesResponse, capabilitiesInput, null, null, null, null)
                return@withCreationCallback it.create(dataProvider)
            }
        }
    )

    private val setupResourcesViewModel by viewModels<SetupResourcesViewModel>()
    private var capabilitiesInput: CapabilitiesInput? = null
    private var setupResourcesResponse: SetupResourcesResponse? = null

    /**
     * A result with no intent, or an intent without a command, is silently ignored. The result
     * code matters only for CONTINUE_SETUP.
     */
    private fun handleSetupResult(resultCode: Int, data: Intent?) {
        data?.apply {
            val commandToPerform = this.getSetupResultCommand()
            commandToPerform?.also { command ->
                when (command) {
                    // The view model uses the step's result code and returned intent to pick the
                    // next node, which comes back through nextStepNode and handleStepNode.
                    KeypadSetupResultCommand.CONTINUE_SETUP -> keypadSetupViewModel.performNextStep(resultCode, data)
                    KeypadSetupResultCommand.RETRY_STEP -> keypadSetupViewModel.restartStep()
                    KeypadSetupResultCommand.RESTART_SETUP -> keypadSetupViewModel.restartSetup()
                    KeypadSetupResultCommand.SETUP_COMPLETED -> {
                        // The result is set before finish so that the caller receives 1300.
                        setResult(KEYPAD_SETUP_COMPLETED_CODE)
                        finish()
                    }
                    // The qualified this is needed because plain this inside apply refers to the
                    // returned Intent.
                    KeypadSetupResultCommand.QUIT -> LunaIntents.clearStackAndStartKeychainActivity(this@KeypadSetupActivity)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without extras there is nothing to set up, so the activity ends before any view model is
        // touched.
        if (intent == null || intent.extras == null) {
            finish()
            return
        }

        // The started metric is recorded with whatever was parsed, even null.
        capabilitiesInput = Compatibility.getParcelableCompat(
            intent,
            "Capabilities_Input_Identifier",
            CapabilitiesInput::class.java
        ).also {
            PandoraSetupFlowMetrics.pandoraSetupFlowMetrics(
                PandoraSetupEventType.AG_PANDORA_KEYPAD_SETUP_STARTED,
                it
            )
        }

        setupResourcesResponse = Compatibility.getParcelableCompat(
            intent,
            SETUP_RESOURCE_RESPONSE_IDENTIFIER,
            SetupResourcesResponse::class.java
        )
        // When resources arrive in the intent, the fetch is skipped and steps are observed right
        // away.
        if (setupResourcesResponse != null) {
            observeNextStepNode()
        } else {
            val serialNumber = capabilitiesInput?.serialNumber
            val udid = capabilitiesInput?.universalDeviceID
            // Fetch results flow to handleSetupResourcesResult, which starts step observation on
            // the first success.
            setupResourcesViewModel.setupResourceResult.observe(this) {
                handleSetupResourcesResult(result = it)
            }
            when {
                // If both identifiers are present, the serial number wins and the udid is not
                // used.
                serialNumber != null -> {
                    logger.info("Validating serial number REDACTED")
                    setupResourcesViewModel.validateSerialNumber(serialNumber)
                }
                udid != null -> {
                    logger.info("Validating udid REDACTED")
                    setupResourcesViewModel.validateUdid(udid)
                }
                else -> {
                    logger.error("Failed to find a valid identifier in the intent payload.")
                    // Throwing here ends onCreate with a crash rather than a quiet finish.
                    throw IllegalStateException("Could not find a valid device identifier to proceed")
                }
            }
        }

        setContent {
        }
    }

    private fun observeNextStepNode() {
        keypadSetupViewModel.nextStepNode.observe(this) {
            handleStepNode(it)
        }
    }

    /**
     * Two step types are handled here without launching anything. Every other node becomes a step
     * activity, but only once resources are set, since the step intent needs them.
     */
    private fun handleStepNode(node: StepNode) {
        when (node.current) {
            is KeypadSetupSteps.RestartSetup -> restartSetupFlow()
            is KeypadSetupSteps.InitialStepBackButtonAction -> {
                setResult(KEYPAD_SETUP_INITIAL_BACK_BUTTON_ACTION)
                finish()
            }
            else -> {
                setupResourcesResponse?.also {
                    val transitionOptions = ActivityOptionsCompat.makeCustomAnimation(
                        this,
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                    )
                    setupResultLauncher.launch(
                        KeypadStepIntentProvider.getIntent(node, this, it, capabilitiesInput),
                        transitionOptions
                    )
                }
            }
        }
    }

    /**
     * Processing needs no action. Failure shows a toast and ends the activity without setting a
     * result.
     */
    private fun handleSetupResourcesResult(result: ViewModelResult<SetupResourcesResponse>) {
        when (result) {
            is ViewModelResult.Failure -> {
                logger.error("Failed to retrieve setup resources", result.error)
                EmptyCharSequenceInspector("Failure retrieving resources.  Please try again later.")
                Toast.makeText(this, "Failure retrieving resources.  Please try again later.", Toast.LENGTH_LONG).show()

                finish()
            }
            is ViewModelResult.Processing -> {}
            is ViewModelResult.Success -> {
                logger.info("Successfully retrieved setup resources")
                // The check is read before the assignment, so only the first success registers the
                // step observer. A repeated success just replaces the resources; a second observer
                // would launch every step twice.
                val firstResponse = setupResourcesResponse == null
                setupResourcesResponse = result.value
                if (firstResponse) observeNextStepNode()
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(KeypadSetupActivity::class.java.simpleName)
        const val SETUP_RESOURCE_RESPONSE_IDENTIFIER = "Setup_Resource_Response"
        const val KEYPAD_SETUP_DATA_PROVIDER_IDENTIFIER = "Keypad_Setup_Data_Provider"
        const val SETUP_INSTALL_INSTRUCTIONS_IDENTIFIER = "Setup_Install_Instructions"
        const val KEYPAD_SETUP_COMPLETED_REQUEST_CODE = 1000
        const val KEYPAD_SETUP_COMPLETED_CODE = 1300
        const val KEYPAD_SETUP_INITIAL_BACK_BUTTON_ACTION = 1100

        /**
         * Leaves out resources, so the activity fetches them from the serial number or udid in
         * capabilitiesInput.
         */
        fun createIntent(context: Context, capabilitiesInput: CapabilitiesInput): Intent {
            val launcherIntent = Intent(context, KeypadSetupActivity::class.java)
            return launcherIntent.putExtra("Capabilities_Input_Identifier", capabilitiesInput)
        }

        /**
         * If setupResourcesResponse is null, onCreate reads no resources and falls back to
         * fetching them, just as with the single-argument overload.
         */
        fun createIntent(
            context: Context,
            capabilitiesInput: CapabilitiesInput,
            setupResourcesResponse: SetupResourcesResponse?
        ): Intent {
            val launcherIntent = Intent(context, KeypadSetupActivity::class.java)
            return launcherIntent.putExtra("Capabilities_Input_Identifier", capabilitiesInput)
                .putExtra(SETUP_RESOURCE_RESPONSE_IDENTIFIER, setupResourcesResponse)
        }
    }
}
