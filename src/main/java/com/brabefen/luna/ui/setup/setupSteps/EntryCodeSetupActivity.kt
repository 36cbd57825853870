/*
 * Runs an entry code setup flow as a Compose screen and reports back to the caller through the
 * activity result. onCreate reads the extras that createIntent writes and stops early when the
 * serial number or lock id is missing. Otherwise it builds both view models and hosts a NavHost
 * that starts on the intro route. The image and text states shared with the routes begin empty and
 * are filled once by SetupDataLoader. The routes, the quit dialog and the error screen all end
 * through finishSetup, which either returns a continue-setup result through finishWithResult or
 * returns FAILED_CREATE_ENTRY_CODE.
 */
package com.brabefen.luna.ui.setup.setupSteps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.keypads.IKeypadSetup
import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.main.house.HouseActivity
import com.brabefen.luna.ui.settings.accessManagement.entrycode.EntryCodeViewModel
import com.brabefen.luna.ui.settings.accessManagement.entrycode.EntryCodeViewModelFactory
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.utils.Compatibility
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class EntryCodeSetupActivity : Hilt_EntryCodeSetupActivity(), IKeypadSetup {
    /**
     * Assigned only after the serial number and lock id checks in onCreate pass; if onCreate
     * returned early, reading it throws UninitializedPropertyAccessException.
     */
    lateinit var mLockId: String
    /**
     * Becomes an empty string when no house id extra was passed, and that value then goes to the
     * guest list intent in openGuestList.
     */
    internal lateinit var mHouseId: String

    /**
     * Read by isEntryCodeSupported and openEntryCodeHelp, so it must be assigned before either
     * runs; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var deviceName: String

    /**
     * When non-null, it supplies the preferred help URL in openEntryCodeHelp and makes
     * finishWithResult add the continue-setup command.
     */
    private var setupResourcesResponse: SetupResourcesResponse? = null
    private var keypadSetupDataProvider: KeypadSetupDataProvider? = null

    /**
     * Chooses the branch in finishSetup: true returns RESULT_OK through finishWithResult, false
     * returns FAILED_CREATE_ENTRY_CODE.
     */
    private var isFromSetupFlow: Boolean = false
    internal var skipCodeCompleteScreen: Boolean = false

    /**
     * Assigned in onCreate only after validation passes, because its factory needs the non-blank
     * serial number.
     */
    internal lateinit var deviceResourceViewModel: DeviceResourceViewModel

    /**
     * Whether entry codes are supported by the device being set up; set once its resources load
     * (DeviceResourceResultHandler) and read by the success screen.
     */
    internal var unusedFlag: Boolean = false

    /**
     * Injected by Hilt; used only for the fallback help link when the setup resources carry no
     * URL.
     */
    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    /**
     * Created lazily on first access, which happens in onCreate. The extras producer attaches a
     * creation callback, so Hilt passes the EntryCodeViewModelFactory to EntryCodeViewModelCreator
     * built with this activity.
     */
    internal val entryCodeViewModel: EntryCodeViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<EntryCodeViewModelFactory>(
                EntryCodeViewModelCreator(this)
            )
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same key that createIntent writes; the result is null when the intent has no
        // extras or the key is absent.
        setupResourcesResponse = intent.extras?.let {
            Compatibility.getParcelableCompat(it, "Setup_Resource_Response",
                SetupResourcesResponse::class.java
            )
        }
        keypadSetupDataProvider = intent.extras?.let {
            Compatibility.getParcelableCompat(it, "Keypad_Setup_Data_Provider", KeypadSetupDataProvider::class.java
            )
        }
        val deviceSerialNumber = intent.extras?.getString("deviceSerialNumberIdentifier")
        val lockId = intent.extras?.getString("lockIdNumberIdentifier")
        val houseId = intent.extras?.getString("houseIdNumberIdentifier")

        // The outer elvis covers an intent with no extras at all, so the value is false then too.
        isFromSetupFlow = intent.extras?.getBoolean("isFromSetupFlow", false) ?: false

        // Elvis binds tighter than ||, so a serial number starting with DeviceCode.CERES.value
        // gives true whatever the extra says. Any other serial number falls back to the
        // skipCodeCompleteScreen extra, or false when it is absent.
        skipCodeCompleteScreen = deviceSerialNumber?.startsWith(DeviceCode.CERES.value) == true ||
            intent.extras?.getBoolean("skipCodeCompleteScreen", false) ?: false

        // Returns before setContent, so no UI is set and mLockId, mHouseId and
        // deviceResourceViewModel stay unassigned. Both flags above are still computed in that
        // case.
        if (deviceSerialNumber.isNullOrBlank() || lockId.isNullOrBlank()) {
            LOG.debug("Unable to fetch Lock or user or house null")
            return
        }
        mLockId = lockId
        mHouseId = houseId.orEmpty()
        // This first access creates entryCodeViewModel, and the call starts with the view model
        // already built.
        entryCodeViewModel.getEntryCodeGetterProperties()

        // viewModels returns a Lazy, and reading value creates the view model now. It is kept in
        // the activity's ViewModelStore, so it survives configuration changes.
        deviceResourceViewModel = viewModels<DeviceResourceViewModel>(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory ->
                    factory.create(serialNumber = deviceSerialNumber)
                }
            }
        ).value

        setContent {
            val navController = rememberNavController()
            // The entered code lives here, not in a route, so it is shared between routes and
            // passed to NavGraphRoutes as enteredCode.
            val pin = remember {
                mutableStateOf("")
            }

            // Stays empty until SetupDataLoader supplies the product image.
            val productImage = remember {
                mutableStateOf("")
            }

            // Every text state starts as R.string.empty_string until the loader sets a real
            // resource.
            val setupTitle = remember {
                mutableIntStateOf(R.string.empty_string)
            }
            val codeSuccessTitle = remember {
                mutableIntStateOf(R.string.empty_string)
            }

            val setupIntroMessage = remember {
                mutableIntStateOf(R.string.empty_string)
            }

            val quitDialogTitle = remember {
                mutableIntStateOf(R.string.empty_string)
            }

            val quitDialogContent = remember {
                mutableIntStateOf(R.string.empty_string)
            }
            val inputScreenBodyMessage = remember {
                mutableIntStateOf(R.string.empty_string)
            }

            val inputScreenHint = remember {
                mutableIntStateOf(R.string.empty_string)
            }

            val codeSuccessMessage = remember {
                mutableIntStateOf(R.string.empty_string)
            }

            val unknownErrorMessage = remember {
                mutableIntStateOf(R.string.empty_string)
            }

            // Passed to NavGraphRoutes so any route can raise the quit dialog, which this content
            // draws on top of the NavHost.
            val showQuitDialog = remember {
                mutableStateOf(false)
            }
            // Keyed only on Unit, the loader runs once when the content first composes and is not
            // restarted on recomposition. It fills the image and text states passed in.
            LaunchedEffect(Unit) {
                SetupDataLoader(
                    activity = this@EntryCodeSetupActivity,
                    serialNumber = deviceSerialNumber,
                    productImage = productImage,
                    setupTitle = setupTitle,
                    codeSuccessTitle = codeSuccessTitle,
                    setupIntroMessage = setupIntroMessage,
                    quitDialogTitle = quitDialogTitle,
                    quitDialogContent = quitDialogContent,
                    inputScreenBodyMessage = inputScreenBodyMessage,
                    inputScreenHint = inputScreenHint,
                    codeSuccessMessage = codeSuccessMessage,
                    unknownErrorMessage = unknownErrorMessage
                ).load()
            }
            // The graph is built by NavGraphRoutes from the same state objects the loader fills.
            // When the loader updates those states, the screens that read them recompose.
            NavHost(
                navController = navController,
                startDestination = EntryCodeSetupRoutes.EntryCodeSetupIntroRoute.name,
                builder = NavGraphRoutes(
                    activity = this@EntryCodeSetupActivity,
                    deviceSerialNumber = deviceSerialNumber,
                    navController = navController,
                    setupTitle = setupTitle,
                    setupIntroMessage = setupIntroMessage,
                    inputScreenBodyMessage = inputScreenBodyMessage,
                    inputScreenHint = inputScreenHint,
                    codeSuccessTitle = codeSuccessTitle,
                    codeSuccessMessage = codeSuccessMessage,
                    unknownErrorMessage = unknownErrorMessage,
                    productImage = productImage,
                    enteredCode = pin,
                    showQuitDialog = showQuitDialog
                )
            )
            // Dismissing only hides the dialog; confirming ends the activity through finishSetup,
            // so the result depends on isFromSetupFlow.
            if (showQuitDialog.value) {
                QuitConfirmationAlertDialog.Compose(
                    QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
                    {
                        showQuitDialog.value = false
                    }) {
                        finishSetup()
                    }
            }
        }
    }

    /**
     * Only "pandoraBiometric" and "400 Series" give false. For example, "mercury" gives true and
     * any unlisted name such as "unity2" falls to else and also gives true.
     */
    fun isEntryCodeSupported(): Boolean =
        when (deviceName) {
            "mercury", "unity" -> true
            "pandoraBiometric", "400 Series" -> false
            else -> true
        }

    /**
     * The route string is expected to be one of the EntryCodeSetupRoutes names registered by
     * NavGraphRoutes.
     */
    fun navigateToRoute(
        navHostController: NavHostController,
        entryCodeSetupRoutesName: String
    ) {
        navHostController.navigate(entryCodeSetupRoutesName)
    }

    fun finishSetup() {
        if (isFromSetupFlow)
            finishWithResult()
        else {
            // The custom code 1004 tells the caller that no entry code was created when this
            // screen was not opened from the setup flow.
            setResult(FAILED_CREATE_ENTRY_CODE)
            finish()
        }
    }

    /**
     * Sets RESULT_OK but does not call finish itself. It launches the house guest list with
     * ACTION_VIEW and FLAG_ACTIVITY_CLEAR_TASK, using mHouseId, which can be empty.
     */
    fun openGuestList() {
        setResult(Activity.RESULT_OK)
        startActivity(
            HouseActivity.createIntentToGuestList(
                this,
                mHouseId
            ).apply {
                action = Intent.ACTION_VIEW
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
    }

    /**
     * Hides the back and close buttons and offers only try-again and a secondary action, each
     * delegated to the caller's callbacks. onCloseClick still routes to finishSetup.
     */
    @Composable
    fun EntryCodeErrorScreen(
        serialNumber: String,
        errorMessage: String,
        primaryActionCallback: () -> Unit,
        secondaryActionCallback: () -> Unit
    ) {
        ErrorScreen(showBack = false, showClose = false, 
            title = stringResource(R.string.general_error_title),
            message = errorMessage,
            showPrimary = true,
            showSecondary = true,
            showTertiary = false,
            onCloseClick = { finishSetup() },
            primaryText = stringResource(R.string.try_again),
            onPrimaryClick = primaryActionCallback,
            secondaryText = stringResource(R.string.setup_entry_code_error_second_button),
            onSecondaryClick = secondaryActionCallback
        )

        BackHandler {
            // no-op to prevent any options
        }
    }

    fun openEntryCodeHelp() {
        // Prefer the help link from the setup resources, otherwise fall back to a branded default
        if (setupResourcesResponse?.appDevices?.webUrlsModel?.entryCodeFailsToUnlockDoor != null) {
            // The null check above covers the whole safe-call chain, so the parsed string here is
            // non-null.
            val urlIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(setupResourcesResponse?.appDevices?.webUrlsModel?.entryCodeFailsToUnlockDoor),
            )
            startActivity(urlIntent)
        } else {
            // For example, deviceName "unity" picks Urls.ASSURE1_ENTRY_CODE_HELP, and any name
            // other than "mercury" or "unity" picks Urls.ENTRY_CODE.
            val helpUrl = when (deviceName) {
                "mercury" -> Urls.MERCURY_ENTRY_CODE_HELP
                "unity" -> Urls.ASSURE1_ENTRY_CODE_HELP
                else -> Urls.ENTRY_CODE
            }
            startActivity(brandedUrlCreator.getBrandedIntent(helpUrl))
        }
    }

    /**
     * Always returns RESULT_OK with ACTIVITY_REQUEST_CODE set to 1. The continue-setup command and
     * the keypad data provider are added only when setup resources were passed in.
     */
    fun finishWithResult() {
        val setupSuccessIntent = Intent()
        if (setupResourcesResponse != null)
            setupSuccessIntent.setSetupResultCommand(IKeypadSetup.KeypadSetupResultCommand.CONTINUE_SETUP)
                .putExtra("Keypad_Setup_Data_Provider", keypadSetupDataProvider)
        // Put outside the if, so callers get this extra even when setupResourcesResponse is null.
        setupSuccessIntent.putExtra(
            "ACTIVITY_REQUEST_CODE",
            1
        )
        setResult(RESULT_OK, setupSuccessIntent)
        finish()
    }

    companion object {
        internal val LOG = LoggerFactory.getLogger(EntryCodeSetupActivity::class.java)

        /**
         * The result code that finishSetup sets when the activity was not opened from the setup
         * flow.
         */
        const val FAILED_CREATE_ENTRY_CODE = 1004

        /**
         * Each key written here must match the key onCreate reads. A null houseId is stored as a
         * null extra, and onCreate turns it into an empty mHouseId.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            deviceSerialNumber: String,
            lockId: String,
            houseId: String? = null,
            setupResourceResponse: SetupResourcesResponse? = null,
            keypadSetupDataProvider: KeypadSetupDataProvider? = null,
            accessControlModelType: AccessControlModelType = AccessControlModelType.TYPE_ENTRYCODE,
            isFromSetupFlow: Boolean = false,
            skipCodeCompleteScreen: Boolean = false
        ): Intent {
            return Intent(context, EntryCodeSetupActivity::class.java)
                .putExtra("deviceSerialNumberIdentifier", deviceSerialNumber)
                .putExtra("lockIdNumberIdentifier", lockId)
                .putExtra("houseIdNumberIdentifier", houseId)
                .putExtra("Setup_Resource_Response", setupResourceResponse)
                .putExtra("Keypad_Setup_Data_Provider", keypadSetupDataProvider)
                .putExtra("accessControlModelType", accessControlModelType)
                .putExtra("isFromSetupFlow", isFromSetupFlow)
                .putExtra("skipCodeCompleteScreen", skipCodeCompleteScreen)
        }
    }
}
