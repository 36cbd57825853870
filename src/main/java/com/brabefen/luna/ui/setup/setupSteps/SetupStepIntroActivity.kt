/*
 * Runs one setup step: it reads a title, texts, flags, a step type and optional capabilities from
 * the launch intent, then lets ModuleDeterminationViewModel pick what happens next. The view model
 * is built with the lock id extra. Its view state either shows the matrix-module fragment, shows
 * the intro or options fragment for the step type, or finishes with a result code naming the flow
 * the caller should continue. The SetupStepButtonAction callbacks also finish with one of the
 * companion's result codes. Callers build the launch intent through the createInstance overloads,
 * which write the same keys that onCreate reads.
 */
package com.brabefen.luna.ui.setup.setupSteps

import com.brabefen.luna.framework.BaseActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.brabefen.luna.Injector
import com.brabefen.luna.R
import com.brabefen.luna.constants.SupportedModuleType
import com.brabefen.luna.databinding.ActivitySetupStep1Binding
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.ui.setup.SetupStep
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class SetupStepIntroActivity : Hilt_SetupStepIntroActivity(), SetupStepButtonAction {
    private var title: String? = null
    private var contentText: String? = null
    private var positiveButtonText: String? = null
    private var isFinalStep = false
    /**
     * Stays SetupStepUnknown when the intent carries no step type, and updateHeaderForStepType
     * then finishes the activity.
     */
    private var setupStepType = SetupStepType.SetupStepUnknown
    /**
     * The true default is overwritten in onCreate by getBoolean, which yields false when the key
     * is absent. The capabilities-only createInstance therefore ends with canSkip false.
     */
    private var canSkip = true
    /**
     * Only the capabilities createInstance overload writes this extra. While it is null,
     * showSetupStepOptionsFragment adds nothing.
     */
    private var capabilitiesInput: CapabilitiesInput? = null

    private lateinit var binding: ActivitySetupStep1Binding
    /**
     * Resolved from the app entry point when the activity object is constructed. Its current step
     * value is handed to the intro fragment.
     */
    var setupStep: SetupStep = Injector.getAppEntryPoint().provideSetupStep()
    /**
     * The lock id extra is read when the view model is first created and passed to the factory. It
     * is null when the intent came from the createInstance overload without a lock id.
     */
    private val viewModel: ModuleDeterminationViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<ModuleDeterminationViewModelFactory> { factory ->
            factory.create(intent.getStringExtra("com.brabefen.lock_extras_key"))
        }
    })

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        // Missing or empty extras mark the launch as RESULT_CANCELED and request finish.
        if (extras == null || extras.isEmpty) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        extras?.run {
            // The step type travels in its own nested bundle. If either the bundle or the
            // parcelable is missing, the type falls back to SetupStepUnknown.
            setupStepType = getBundle(SETUP_STEP_BUNDLE)?.getParcelable(SETUP_STEP_TYPE)
                ?: SetupStepType.SetupStepUnknown
            title = getString(TITLE)
            contentText = getString(CONTENT_TEXT)
            positiveButtonText = getString(POSITIVE_BUTTON_TEXT)
            canSkip = getBoolean(CAN_SKIP)
            isFinalStep = getBoolean(IS_FINAL_STEP)
            // for bridge and integrated wifi module setup
            getParcelable<CapabilitiesInput?>(CAPABILITIES_INPUT)?.run {
                capabilitiesInput = this
            }
        }

        // The binding must exist before the observer below runs, because handleViewState writes to
        // the toolbar through it.
        binding = ActivitySetupStep1Binding.inflate(layoutInflater)
        setSupportActionBar(binding.headerActionBar.headerToolbar)
        binding.headerActionBar.headerToolbar.setNavigationOnClickListener { onPerformBackPress() }
        setContentView(binding.root)

        // Observed with this activity's lifecycle, so states are delivered only while it is
        // started.
        viewModel.viewState.observe(this) { viewState ->
            handleViewState(viewState)
        }
    }

    /**
     * Two states end the activity, each with a result code that tells the caller which flow comes
     * next. The other two known states build the screen. Any unrecognised state is only logged.
     */
    private fun handleViewState(viewState: ModuleDeterminationViewModel.ViewState) {
        when (viewState) {
            is ModuleDeterminationViewModel.ViewState.MODULE_TYPE_BLE_MODULE_FLOW -> showMatrixModuleDetected()
            is ModuleDeterminationViewModel.ViewState.SETUP_STEP_INTRO_FLOW -> updateHeaderForStepType(binding)
            is ModuleDeterminationViewModel.ViewState.USE_MODULE_SELECTED -> {
                setResult(RESULT_MATRIX_MODULE_FLOW)
                finish()
            }
            is ModuleDeterminationViewModel.ViewState.CHOOSE_OPTIONS_FLOW -> {
                setResult(RESULT_CHOOSE_OPTIONS_FLOW)
                finish()
            }
            else -> logger.error("Invalid External Module Type")
        }
    }

    private fun showSetupStepIntroFragment() {
        // Passes the step value held by setupStep at the moment the fragment is created.
        addIntroFragment(
            SetupStepIntroFragment.getInstance(
                title,
                contentText,
                positiveButtonText,
                canSkip,
                isFinalStep,
                setupStep.step.get()
            )
        )
    }

    private fun showSetupStepOptionsFragment() {
        // With a null capabilitiesInput, no fragment is added and the container stays empty.
        capabilitiesInput?.let {
            addOptionsFragment(
                SetupStepOptionsFragment.getInstance(
                    setupStepType = setupStepType,
                    capabilitiesInput = it
                )
            )
        }
    }

    private fun showMatrixModuleDetected() {
        binding.headerActionBar.headerToolbar.setTitle(R.string.setup_wifi_label)
        // capabilitiesInput may be null here, for example when the intent was built by an overload
        // that does not set it.
        addMatrixModuleFragment(
            MatrixModuleDetectedFragment.createIntent(
                SupportedModuleType.MatrixReloaded,
                capabilitiesInput
            )
        )
    }

    private fun updateHeaderForStepType(binding: ActivitySetupStep1Binding) {
        // bridge and integrated wifi get a header title and the options fragment,
        // blue screen and new device flows hide the header and show the intro fragment
        when (setupStepType) {
            SetupStepType.BridgeSetupStepType -> {
                binding.headerActionBar.headerToolbar.title =
                    getString(R.string.setup_step_connect_header_toolbar_title)
                showSetupStepOptionsFragment()
            }
            SetupStepType.IntegratedWifiSetupStepType -> {
                binding.headerActionBar.headerToolbar.title =
                    getString(R.string.setup_step_integrated_wifi_header_toolbar_title)
                showSetupStepOptionsFragment()
            }
            SetupStepType.SetupStepTypeBlueScreen -> {
                binding.headerActionBar.headerActionBar.visibility = View.GONE
                showSetupStepIntroFragment()
            }
            SetupStepType.SetupStepSetupNewDevice -> {
                binding.headerActionBar.headerActionBar.visibility = View.GONE
                showSetupStepIntroFragment()
            }
            SetupStepType.SetupStepUnknown -> {
                // Finishing without setResult leaves the Android default, RESULT_CANCELED, as the
                // caller's result.
                logger.error("Error: Unknown SetupStepType cannot proceed further ")
                finish()
            }
            else -> {
                logger.error("Error: Unknown SetupStepType cannot proceed further ")
                finish()
            }
        }
    }

    private fun addIntroFragment(fragment: SetupStepIntroFragment) {
        // Uses add rather than replace, so each call puts one more fragment into
        // R.id.fragment_container.
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
    }

    private fun addMatrixModuleFragment(fragment: MatrixModuleDetectedFragment) {
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
    }

    private fun addOptionsFragment(fragment: SetupStepOptionsFragment) {
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
    }

    override fun onContinueClicked() {
        // RESULT_OK is -1, which is distinct from RESULT_SKIPPED (-2) and RESULT_CANCELED (0).
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onSkipClicked() {
        setResult(RESULT_SKIPPED)
        finish()
    }

    override fun setupModuleClicked() {
        setResult(RESULT_Z_WAVE_MODULE_FLOW)
        finish()
    }

    override fun setupOtherModuleClicked() {
        setResult(RESULT_CHOOSE_OPTIONS_FLOW)
        finish()
    }

    override fun useMatrixModuleClicked() {
        // Does not finish here. The activity closes once handleViewState receives
        // USE_MODULE_SELECTED and sets RESULT_MATRIX_MODULE_FLOW.
        viewModel.useModuleSelectedAction()
    }

    companion object {
        /**
         * Each key is prefixed with the class name. onCreate reads exactly these keys, so renaming
         * one breaks both sides at once.
         */
        private const val CONTENT_TEXT = "SetupStepIntroActivity:Content_Text"
        private const val POSITIVE_BUTTON_TEXT = "SetupStepIntroActivity:Positive_Btn_Text"
        private const val CAN_SKIP = "SetupStepIntroActivity:Can_Skip"
        private const val IS_FINAL_STEP = "SetupStepIntroActivity:Is_Final_Step"
        private const val TITLE = "SetupStepIntroActivity:Title"
        private const val SETUP_STEP_BUNDLE = "SetupStepIntroActivity:Setup_Step_Bundle"
        private const val SETUP_STEP_TYPE = "SetupStepIntroActivity:Setup_Step_Type"
        private const val CAPABILITIES_INPUT = "SetupStepIntroActivity:Capabilities_Input"
        const val SUPPORTED_MODULE_ENTRY_POINT =
            "SetupStepIntroActivity:SupportedModuleEntryPoint"

        private val logger = LoggerFactory.getLogger(SetupStepIntroActivity::class.java)

        // Intent result codes
        const val RESULT_SKIPPED = -2
        /**
         * The flow codes 2002 to 2004 lie above RESULT_FIRST_USER (1), so they cannot collide with
         * RESULT_OK, RESULT_CANCELED or RESULT_SKIPPED.
         */
        const val RESULT_CHOOSE_OPTIONS_FLOW = 2002
        const val RESULT_MATRIX_MODULE_FLOW = 2003
        const val RESULT_Z_WAVE_MODULE_FLOW = 2004

        /**
         * Sets no lock id, so the view model factory receives null. canSkip and isFinalStep have
         * defaults, but because of the parameter order, callers that omit them must name the
         * following arguments.
         */
        fun createInstance(
            context: Context?,
            title: String?,
            contentText: String?,
            canSkip: Boolean = true,
            positiveButtonText: String?,
            isFinalStep: Boolean = false,
            setupStepType: SetupStepType
        ): Intent {
            // The 1 is only a capacity hint. The bundle holds just the step type, which onCreate
            // reads back through SETUP_STEP_BUNDLE.
            val setupStepBundle = Bundle(1).apply {
                putParcelable(SETUP_STEP_TYPE, setupStepType)
            }
            return newInstance(context)
                .putExtra(TITLE, title)
                .putExtra(CONTENT_TEXT, contentText)
                .putExtra(POSITIVE_BUTTON_TEXT, positiveButtonText)
                .putExtra(CAN_SKIP, canSkip)
                .putExtra(IS_FINAL_STEP, isFinalStep)
                .putExtra(SETUP_STEP_BUNDLE, setupStepBundle)
        }

        /**
         * Identical to the overload above, plus the lock id that the view model factory reads.
         */
        fun createInstance(
            context: Context?,
            title: String?,
            contentText: String?,
            canSkip: Boolean = true,
            positiveButtonText: String?,
            isFinalStep: Boolean = false,
            setupStepType: SetupStepType,
            lockId: String?
        ): Intent {
            val setupStepBundle = Bundle(1).apply {
                putParcelable(SETUP_STEP_TYPE, setupStepType)
            }
            return newInstance(context)
                .putExtra(TITLE, title)
                .putExtra(CONTENT_TEXT, contentText)
                .putExtra(POSITIVE_BUTTON_TEXT, positiveButtonText)
                .putExtra(CAN_SKIP, canSkip)
                .putExtra(IS_FINAL_STEP, isFinalStep)
                .putExtra(SETUP_STEP_BUNDLE, setupStepBundle)
                .putExtra("com.brabefen.lock_extras_key", lockId)
        }

        /**
         * Writes no title, texts or flags, so onCreate reads the strings as null and canSkip and
         * isFinalStep as false. Only BridgeSetupStepType and IntegratedWifiSetupStepType lead to
         * the options fragment that uses capabilitiesInput.
         */
        fun createInstance(
            context: Context?,
            capabilitiesInput: CapabilitiesInput,
            setupStepType: SetupStepType,
            lockId: String
        ): Intent {
            val setupStepBundle = Bundle(2).apply {
                putParcelable(SETUP_STEP_TYPE, setupStepType)
            }
            // Builds the Intent directly instead of through newInstance. The result is the same
            // bare intent, with these extras added.
            return Intent(context, SetupStepIntroActivity::class.java).apply {
                putExtra(CAPABILITIES_INPUT, capabilitiesInput)
                putExtra(SETUP_STEP_BUNDLE, setupStepBundle)
                putExtra("com.brabefen.lock_extras_key", lockId)
            }
        }

        /**
         * Carries no extras, so launching it unchanged takes the empty-extras branch in onCreate.
         */
        fun newInstance(context: Context?): Intent =
            Intent(context, SetupStepIntroActivity::class.java)
    }
}
