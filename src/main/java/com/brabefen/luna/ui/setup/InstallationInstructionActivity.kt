/*
 * Shows a setup step that tells the user to install a lock, module or sensor, then returns the
 * user's choice to the calling activity as a result code. Callers build the launch intent with
 * createIntent. onCreate reads the instruction type and onboarding type from that intent, gets a
 * DeviceResourceViewModel for the device ids, and observes its InstallInstructionsModel. Each
 * model that arrives is stored, turned into an InstallInstructionsViewProvider for the current
 * instruction type, and bound to either the standard layout or a Gateman precaution layout with a
 * WebView. The buttons and the back arrow end the activity, and lifecycle callbacks and clicks
 * report page and click events to SetupDevicesFlowAnalytic, chosen by its current tracking page.
 */
package com.brabefen.luna.ui.setup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.brabefen.luna.BuildConfig
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.databinding.ActivityInstallInstructionsBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.InstallInstructionsModel
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.ui.firstRun.onboarding.OnboardingType
import com.brabefen.luna.ui.widgets.CustomBulletSpan
import com.brabefen.luna.utils.FlavorType
import com.brabefen.luna.utils.InstallInstructionsType
import com.brabefen.luna.utils.Truss
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

/**
 * Screen state is split between installInstructionsType, read from the intent in onCreate, and
 * installInstrModel, set each time the view model emits; most handlers below branch on the type
 * and read flags from the model.
 */
@Suppress("DEPRECATION", "UNUSED_PARAMETER", "UNUSED_ANONYMOUS_PARAMETER", "FunctionName", "PropertyName")
@AndroidEntryPoint
class InstallationInstructionActivity : Hilt_InstallationInstructionActivity() {
    /**
     * Keeps this default only when the launch intent has no extras at all; if extras exist but
     * lack the type key, getParcelable yields null and every when below falls to its else branch.
     */
    private var installInstructionsType: InstallInstructionsType? = InstallInstructionsType.UnrecognizedDeviceInstallInstructions
    /**
     * Read lazily from the intent, so the value is fetched the first time the view model factory
     * asks for it; only the longer createIntent overloads put this extra, so the three-argument
     * overload leaves it null.
     */
    private val universalDeviceId by lazy { intent.getStringExtra("InstallInstructionsActivity:universalDeviceId") }
    private val serialNumber by lazy { intent.getStringExtra("InstallInstructionsActivity:serialNumber") }
    lateinit var backgroundImage: ImageView
    private lateinit var installInstructionMessage: TextView
    private lateinit var installInstructionsDescription: TextView
    private lateinit var installInstructionsButton: Button
    private lateinit var installInstrModel: InstallInstructionsModel
    private lateinit var continueBtn: Button
    private lateinit var installInstructionsConstraintLayout: ConstraintLayout
    private lateinit var installInstructionsGatemanConstraintLayout: ConstraintLayout
    private lateinit var installInstructionsGatemanWebView: WebView
    private lateinit var precautionInstructionsButton: Button
    private lateinit var headerToolbar: Toolbar

    /**
     * The extra keys written here must match the keys read in onCreate and by the lazy properties
     * character for character, including the space inside the instruction type key.
     */
    companion object {
        @JvmStatic
        fun createIntent(
            activity: Activity,
            installationInstructionType: InstallInstructionsType,
            @OnboardingType onboardingType: Int
        ): Intent {
            // Puts only the instruction type and onboarding type, so universalDeviceId and
            // serialNumber read back as null in the started activity.
            val intent = Intent(activity, InstallationInstructionActivity::class.java).apply {
                // The type is stored as a Parcelable so that onCreate can read it back with
                // getParcelable under the same key.
                putExtra("InstallInstructionsActivity: install_instructions_type", installationInstructionType as Parcelable)
                putExtra("onboardingType", onboardingType)
            }
            return intent
        }

        @JvmStatic
        fun createIntent(
            activity: Activity,
            installationInstructionType: InstallInstructionsType,
            universalDeviceId: String?,
            serialNumber: String?,
            onboardingType: Int
        ): Intent {
            val intent = Intent(activity, InstallationInstructionActivity::class.java).apply {
                putExtra("InstallInstructionsActivity: install_instructions_type", installationInstructionType as Parcelable)
                putExtra("InstallInstructionsActivity:universalDeviceId", universalDeviceId)
                putExtra("InstallInstructionsActivity:serialNumber", serialNumber)
                putExtra("onboardingType", onboardingType)
            }
            return intent
        }

        // deviceName is not put into the intent
        @JvmStatic
        fun createIntent(
            activity: Activity,
            installationInstructionType: InstallInstructionsType,
            universalDeviceId: String?,
            serialNumber: String?,
            onboardingType: Int,
            deviceName: String?
        ): Intent {
            return createIntent(
                activity,
                installationInstructionType,
                universalDeviceId,
                serialNumber,
                onboardingType
            )
        }
        const val RESULT_BACK = -1
        /**
         * Result codes that finishWithResult passes to setResult; the caller tells the outcomes
         * apart by these values, while a back press reports Activity.RESULT_CANCELED instead.
         */
        const val RESULT_OPEN_LINK = 111
        const val RESULT_SKIP = 112
        const val RESULT_MODULE_REGISTER = 113
    }

    /**
     * Both the toolbar back arrow (through onBackClicked) and this override end the screen as
     * cancelled, attaching the same ACTIVITY_REQUEST_CODE extra of 1 that finishWithResult adds.
     */
    override fun onPerformBackPress() {
        val intent = Intent()
        intent.putExtra("ACTIVITY_REQUEST_CODE", 1)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a linked page can log another page start if the
        // tracking page still matches.
        logPageStart()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with logPageStart: each stop reports how long the page was shown.
        logPageDuration()
    }

    private fun onBackClicked(view: View) {
        onPerformBackPress()
    }

    private fun onInstallButtonClicked(view: View) {
        handleInstallButtonAction()
    }

    private fun onContinueClicked(view: View) {
        finishWithContinue()
    }

    /**
     * Stores the model before the continue button is made visible; finishWithContinue and
     * handleInstallButtonAction read the lateinit installInstrModel, so a click before this
     * assignment would throw. The !! requires the emitted model to be non-null.
     */
    private fun onInstallInstructionsModelChanged(productType: Int, model: InstallInstructionsModel?) {
        installInstrModel = model!!
        continueBtn.visibility = View.VISIBLE
        bindInstructions(model, productType)
    }

    private fun onPrecautionButtonClicked(view: View) {
        finishWithContinue()
    }

    /**
     * Wraps each string in its own CustomBulletSpan(30, 10) and ends every item with a newline,
     * including the last; for ["a", "b"] the text is "a\nb\n".
     */
    private fun buildBulletList(array: Array<String>): CharSequence {
        val truss = Truss()
        array.forEach { str: String? ->
            truss.pushSpan(CustomBulletSpan(30, 10)).append(str).append("\n").popSpan()
        }
        return truss.build()
    }

    /**
     * Every non-cancel outcome goes through here, so each result intent carries
     * ACTIVITY_REQUEST_CODE = 1 together with the chosen action code.
     */
    private fun finishWithResult(action: Int) {
        val intent = Intent()
        intent.putExtra("ACTIVITY_REQUEST_CODE", 1)
        setResult(action, intent)
        finish()
    }

    /**
     * Picks the image, texts, button labels and two visibility flags for each instruction type, as
     * positional arguments; types without a branch, and a null type, give null, which makes
     * bindInstructions leave the views untouched. productType is not read here.
     */
    private fun createViewProvider(installInstructionsModel: InstallInstructionsModel, productType: Int): InstallInstructionsViewProvider? {
        return when (installInstructionsType) {
            InstallInstructionsType.LockInstallInstructions -> {
                // The lock and Unity module branches also log a page start while building the
                // provider, on top of the check-based logging that logPageStart runs on resume.
                SetupDevicesFlowAnalytic.logEventPageStart(
                    PageTracking.INSTALLATION_INSTRUCTION_PAGE,
                    EventId.INSTALLATION_PAGE
                )
                InstallInstructionsViewProvider(
                    getDrawable(R.drawable.physical_lock_install_option),
                    getString(R.string.installation_instruction_lock_screen_text_msg),
                    if (installInstructionsModel.shouldShowLockInstallInstrBtn) getString(R.string.installation_instruction_lock_screen_text_description) else null,
                    getString(R.string.universal_install_device),
                    false,
                    installInstructionsModel.shouldShowLockInstallInstrBtn,
                    getString(R.string.install_continue),
                    getString(R.string.installation_instructions)
                )
            }
            InstallInstructionsType.UnityModuleRegistrationInstructions,
            InstallInstructionsType.UnityModuleInstallInstructions -> {
                SetupDevicesFlowAnalytic.logEventPageStart(
                    PageTracking.INSTALL_MODULE_PAGE,
                    EventId.INSTALL_MODULE_PAGE
                )
                // The bullet description is given only when the module install button is hidden.
                // This is the opposite of the lock branch, which gives its description only when
                // the lock install button is shown.
                InstallInstructionsViewProvider(
                    getDrawable(R.drawable.unity_header_image_remove_battery),
                    getString(R.string.installation_instruction_module_screen_text_physically),
                    if (installInstructionsModel.shouldShowUnityModuleInstallInstrBtn) null else buildBulletList(resources.getStringArray(R.array.unity_module_registration_instructions_battery)).toString(),
                    getString(R.string.unity_setup_install_module),
                    true,
                    installInstructionsModel.shouldShowUnityModuleInstallInstrBtn,
                    getString(R.string.continue_module_installed),
                    getString(R.string.installation_instructions)
                )
            }
            InstallInstructionsType.UnityModuleRegistrationConfirmation -> {
                SetupDevicesFlowAnalytic.logEventPageStart(
                    PageTracking.REGISTER_MODULE_PAGE,
                    EventId.REGISTER_MODULE_PAGE
                )
                InstallInstructionsViewProvider(
                    getDrawable(R.drawable.img_setup_yale),
                    getString(R.string.installation_instruction_module_registration_confirmation_text),
                    getString(R.string.installation_instruction_module_registration_confirmation_description),
                    getString(R.string.action_bar_title_register_module),
                    true,
                    installInstructionsModel.shouldShowModuleRegistrationInstructions,
                    getString(R.string.unity_module_reg_module_registered_btn),
                    getString(R.string.unity_module_reg_show_instructions)
                )
            }
            // The DPS tilt and magnet types reuse the lock image and flag but use their own texts,
            // and they log no page start here.
            InstallInstructionsType.DpsTiltInstallInstructions,
            InstallInstructionsType.DpsMagnetInstallInstructions -> {
                InstallInstructionsViewProvider(
                    getDrawable(R.drawable.physical_lock_install_option),
                    getString(R.string.universal_setup_installation_instruction_screen_text_msg),
                    if (installInstructionsModel.shouldShowLockInstallInstrBtn) getString(R.string.installation_instruction_lock_screen_text_description) else null,
                    getString(R.string.universal_install_device),
                    false,
                    installInstructionsModel.shouldShowLockInstallInstrBtn,
                    getString(R.string.universal_setup_device_installed_button_text),
                    getString(R.string.universal_setup_installation_instructions_button_text)
                )
            }
            // The Matrix module always shows the instructions button, whatever the model flags
            // say, and has no description.
            InstallInstructionsType.MatrixModuleInstallInstructions -> {
                InstallInstructionsViewProvider(
                    getDrawable(R.drawable.matrix_module_image),
                    getString(R.string.installation_instructions_matrix_module_text),
                    null,
                    getString(R.string.unity_setup_install_module),
                    false,
                    true,
                    getString(R.string.module_installed),
                    getString(R.string.installation_instructions)
                )
            }
            InstallInstructionsType.DoorSenseInstallInstructions -> {
                InstallInstructionsViewProvider(
                    getDrawable(R.drawable.physical_doorsense_install_choice),
                    getString(R.string.installation_instruction_doorsense_screen_text),
                    null,
                    getString(R.string.unity_setup_install_doorsense),
                    false,
                    installInstructionsModel.shouldShowDoorSenseInstallInstrBtn,
                    getString(R.string.continue_doorsense_installed),
                    getString(R.string.doorsense_installation_instructions)
                )
            }
            else -> null
        }
    }

    /**
     * Only UnityModuleRegistrationInstructions can lead to module registration: with
     * shouldShowM2IRegisterInstructions true it returns RESULT_MODULE_REGISTER (113), and every
     * other case returns RESULT_SKIP (112).
     */
    private fun finishWithContinue() {
        logContinueClick()

        if (installInstructionsType == InstallInstructionsType.UnityModuleRegistrationInstructions) {
            if (installInstrModel.shouldShowM2IRegisterInstructions) {
                finishWithResult(RESULT_MODULE_REGISTER)
            } else {
                finishWithResult(RESULT_SKIP)
            }
        } else {
            finishWithResult(RESULT_SKIP)
        }
    }

    /**
     * Lets the instructions button act as a continue button when the matching model flag is false.
     * For example, DoorSense with shouldShowDoorSenseInstallInstrBtn false logs the instructions
     * click, then the continue click, and finishes with RESULT_SKIP.
     */
    private fun finishWithOpenLinkOrContinue(shouldShow: Boolean) {
        if (shouldShow) {
            finishWithResult(RESULT_OPEN_LINK)
        } else {
            finishWithContinue()
        }
    }

    /**
     * The click is logged before branching. UnityModuleRegistrationInstructions, Matrix module and
     * any unmatched or null type reach the else branch and always return RESULT_OPEN_LINK without
     * checking a flag.
     */
    private fun handleInstallButtonAction() {
        logInstructionsClick()

        when (installInstructionsType) {
            InstallInstructionsType.LockInstallInstructions,
            InstallInstructionsType.DpsTiltInstallInstructions,
            InstallInstructionsType.DpsMagnetInstallInstructions -> finishWithOpenLinkOrContinue(installInstrModel.shouldShowLockInstallInstrBtn)
            InstallInstructionsType.DoorSenseInstallInstructions -> finishWithOpenLinkOrContinue(installInstrModel.shouldShowDoorSenseInstallInstrBtn)
            InstallInstructionsType.UnityModuleInstallInstructions -> finishWithOpenLinkOrContinue(installInstrModel.shouldShowUnityModuleInstallInstrBtn)
            InstallInstructionsType.UnityModuleRegistrationConfirmation -> finishWithOpenLinkOrContinue(installInstrModel.shouldShowModuleRegistrationInstructions)
            else -> finishWithResult(RESULT_OPEN_LINK)
        }
    }

    /**
     * Is Gateman Precaution Required
     *
     * @param installInstructionsType the current installation type
     * @return True if the Gateman precaution feature is on, Flavor is Gateman and Installation Type is LockInstallInstructions else False
     * */
    private fun isGatemanPrecautionRequired(installInstructionsType: InstallInstructionsType?) = AppFeaturesModel.isGatemanPrecaution()
            && BuildConfig.FLAVOR_TYPE == FlavorType.GATEMAN
            && installInstructionsType == InstallInstructionsType.LockInstallInstructions

    /**
     * The event depends on the analytics' current tracking page rather than on
     * installInstructionsType; pages other than the three listed log nothing.
     */
    private fun logContinueClick() {
        val pageTracking = SetupDevicesFlowAnalytic.getCurrentTrackingPage()

        if (pageTracking != null) {
            val eventId = when (pageTracking) {
                PageTracking.INSTALLATION_INSTRUCTION_PAGE -> EventId.INSTALL_PAGE_CLICK_DEVICE_IS_INSTALLED
                PageTracking.INSTALL_MODULE_PAGE -> EventId.INSTALL_MODULE_PAGE_CLICK_MODULE_INSTALLED
                PageTracking.REGISTER_MODULE_PAGE -> EventId.REGISTER_MODULE_PAGE_CLICK_MODULE_INSTALLED
                else -> null
            }

            if (eventId != null) {
                // The reported button name is always the all_continue string, even when the
                // continue button shows a type-specific label.
                val buttonName = getString(R.string.all_continue)
                SetupDevicesFlowAnalytic.logEventButtonClicked(pageTracking, eventId, buttonName)
            }
        }
    }

    /**
     * INSTALL_MODULE_PAGE has no instructions event here, so clicks on the module install button
     * are not logged even though its page start and continue click are.
     */
    private fun logInstructionsClick() {
        val pageTracking = SetupDevicesFlowAnalytic.getCurrentTrackingPage()

        if (pageTracking != null) {
            var eventId: EventId? = null
            var buttonName = ""

            when (pageTracking) {
                PageTracking.INSTALLATION_INSTRUCTION_PAGE -> {
                    eventId = EventId.INSTALL_PAGE_CLICK_INSTALLATION_INSTRUCTION
                    buttonName = getString(R.string.installation_instructions)
                }
                PageTracking.REGISTER_MODULE_PAGE -> {
                    eventId = EventId.REGISTER_MODULE_PAGE_CLICK_INSTRUCTIONS
                    buttonName = getString(R.string.unity_module_reg_show_instructions)
                }
                else -> {}
            }

            if (eventId != null) {
                SetupDevicesFlowAnalytic.logEventButtonClicked(pageTracking, eventId, buttonName)
            }
        }
    }

    /**
     * pageTracking is a var because BEGIN_SET_UP_LOCK_PAGE is reported under REGISTER_MODULE_PAGE
     * with the register-module duration event; other unmatched pages report no duration.
     */
    private fun logPageDuration() {
        var pageTracking = SetupDevicesFlowAnalytic.getCurrentTrackingPage()

        if (pageTracking != null) {
            var eventId: EventId? = null

            when (pageTracking) {
                PageTracking.INSTALLATION_INSTRUCTION_PAGE -> eventId = EventId.INSTALLATION_PAGE_DURATION
                PageTracking.INSTALL_MODULE_PAGE -> eventId = EventId.INSTALL_MODULE_PAGE_DURATION
                PageTracking.BEGIN_SET_UP_LOCK_PAGE,
                PageTracking.REGISTER_MODULE_PAGE -> {
                    eventId = EventId.REGISTER_MODULE_PAGE_DURATION
                    pageTracking = PageTracking.REGISTER_MODULE_PAGE
                }
                else -> {}
            }

            if (eventId != null) {
                SetupDevicesFlowAnalytic.logEventPageDurationKeepCurrentPage(pageTracking, eventId)
            }
        }
    }

    /**
     * Logs a page start only when the page implied by installInstructionsType equals the current
     * tracking page. For example, LockInstallInstructions with the current page
     * INSTALLATION_INSTRUCTION_PAGE logs INSTALLATION_PAGE; any other current page logs nothing.
     */
    private fun logPageStart() {
        val pageTracking = SetupDevicesFlowAnalytic.getCurrentTrackingPage()

        if (pageTracking != null) {
            var activityPage: PageTracking? = null
            var eventId: EventId? = null

            when (installInstructionsType) {
                InstallInstructionsType.LockInstallInstructions -> {
                    activityPage = PageTracking.INSTALLATION_INSTRUCTION_PAGE
                    eventId = EventId.INSTALLATION_PAGE
                }
                InstallInstructionsType.UnityModuleRegistrationInstructions,
                InstallInstructionsType.UnityModuleInstallInstructions -> {
                    activityPage = PageTracking.INSTALL_MODULE_PAGE
                    eventId = EventId.INSTALL_MODULE_PAGE
                }
                InstallInstructionsType.UnityModuleRegistrationConfirmation -> {
                    activityPage = PageTracking.REGISTER_MODULE_PAGE
                    eventId = EventId.REGISTER_MODULE_PAGE
                }
                else -> {}
            }

            if (activityPage != null && eventId != null && activityPage == pageTracking) {
                SetupDevicesFlowAnalytic.logEventPageStart(activityPage, eventId)
            }
        }
    }

    /**
     * Runs on every model emission, so the views are rebound each time the model changes. A null
     * provider leaves them in the state onCreate set, with the image invisible and the
     * instructions button gone.
     */
    private fun bindInstructions(installInstrModel: InstallInstructionsModel, productType: Int) {
        val viewProvider: InstallInstructionsViewProvider? = createViewProvider(installInstrModel, productType)

        if (viewProvider != null) {
            // Can be true only for LockInstallInstructions in the Gateman flavor with the feature
            // on, so the precaution branch always follows a non-null lock provider.
            val isGatemanPrecautionRequired = isGatemanPrecautionRequired(installInstructionsType)
            if (isGatemanPrecautionRequired) {
                // The precaution branch ignores the provider's texts and image and swaps the
                // visible layout. The precaution button continues through finishWithContinue, just
                // like the continue button.
                installInstructionsConstraintLayout.visibility = View.GONE
                installInstructionsGatemanConstraintLayout.visibility = View.VISIBLE
                installInstructionsButton.text = getString(R.string.all_continue)
                headerToolbar.title = getString(R.string.installation_instruction_precaution_title)
                precautionInstructionsButton.setOnClickListener(::onPrecautionButtonClicked)
                installInstrModel.precautionSetupScreen?.let {
                    // Loads the HTML string with a null base URL and no history URL; when
                    // precautionSetupScreen is null the WebView stays empty.
                    installInstructionsGatemanWebView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
                }
            } else {
                installInstructionsConstraintLayout.visibility = View.VISIBLE
                installInstructionsGatemanConstraintLayout.visibility = View.GONE
                // The image was set INVISIBLE in onCreate, so it appears only once Glide has been
                // given the provider's drawable.
                Glide.with(this).load(viewProvider.backgroundImage).into(backgroundImage)
                backgroundImage.visibility = View.VISIBLE
                headerToolbar.title = viewProvider.actionBarTitle
                installInstructionMessage.text = viewProvider.installInstructionMessage
                continueBtn.text = viewProvider.continueBtnText
                // Visibility and text come from separate provider fields, so a description can be
                // hidden while still holding text, or shown while empty.
                installInstructionsDescription.visibility = if (viewProvider.installInstructionDescriptionVisibility) View.VISIBLE else View.GONE
                installInstructionsDescription.text = viewProvider.installInstructionDescription
                installInstructionsButton.visibility = if (viewProvider.installInstrBtnVisibility) View.VISIBLE else View.GONE
                installInstructionsButton.text = viewProvider.installInstructionsBtnText
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All views are taken from the binding before setContentView and before any listener or
        // observer can fire, because the handlers read these lateinit fields.
        val binding = ActivityInstallInstructionsBinding.inflate(layoutInflater)
        backgroundImage = binding.installInstructionsImage
        installInstructionMessage = binding.installInstructionsMessagePrimary
        installInstructionsDescription = binding.installInstructionsMessageSecondary
        installInstructionsButton = binding.installInstructionsBtn
        continueBtn = binding.installInstructionsContinueBtn
        installInstructionsConstraintLayout = binding.installInstructionsConstraint
        installInstructionsGatemanConstraintLayout = binding.installInstructionsGatemanConstraint
        installInstructionsGatemanWebView = binding.installInstructionsGatemanWeb
        precautionInstructionsButton = binding.precautionInstructionsBtn
        headerToolbar = binding.headerActionBar.headerToolbar
        setContentView(binding.root)

        headerToolbar.setNavigationOnClickListener(::onBackClicked)
        installInstructionsButton.setOnClickListener(::onInstallButtonClicked)
        continueBtn.setOnClickListener(::onContinueClicked)

        // With no extras, no view model is created and nothing is observed, so the screen stays as
        // laid out, with only the toolbar back arrow working.
        intent?.extras?.let {
            // 212 is used when the caller put no onboardingType; the value is passed on to the
            // model handler as productType.
            val onboardingType = it.getInt("onboardingType", 212)
            installInstructionsType = it.getParcelable("InstallInstructionsActivity: install_instructions_type")
            // The Hilt creation callback passes universalDeviceId and serialNumber, which may be
            // null, to DeviceResourceViewModelFactory.create, so the view model is built for this
            // device.
            val deviceResourceViewModel: DeviceResourceViewModel by viewModels(extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> {
                    it.create(universalDeviceId, serialNumber)
                }
            })
            // Hides the image and both action buttons until the first model arrives; INVISIBLE
            // keeps the image's space in the layout, and GONE removes the buttons.
            backgroundImage.visibility = View.INVISIBLE
            installInstructionsButton.visibility = View.GONE
            continueBtn.visibility = View.GONE
            // Observing with the activity as lifecycle owner delivers models only while the
            // activity is started and stops at destroy, and each emission goes through
            // onInstallInstructionsModelChanged.
            deviceResourceViewModel.installInstrModel.observe(this) { t: InstallInstructionsModel ->
                onInstallInstructionsModelChanged(onboardingType, t)
            }
        }
    }
}
