/*
 * Shows a Compose screen for a device found during setup, then sends the user to the matching
 * setup activity once the view model emits a setup flow type. onCreate reads the setup resources,
 * serial number, request code, lock id and setup mode from the intent. It then starts observing
 * the view model and builds a NavHost with three routes. When setupFlowType emits,
 * observeViewModel first checks network and Bluetooth, then dispatches to a launcher. Most
 * launchers start a child activity through resultLauncher and set requestCode beforehand where
 * they change it. The Rx-based keypad and bridge flows finish this activity themselves and are
 * held in disposables until onDestroy.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound

import com.brabefen.luna.utils.Compatibility
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityOptionsCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.R
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupEventType
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupFlowMetrics
import com.brabefen.luna.analytics.setup.DeviceSetupAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.LogLockDeviceInfo
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.doorpositionsensors.qrentry.SmartOpenerQREntryActivity
import com.brabefen.luna.doorpositionsensors.utils.getAvailableSmartOpeners
import com.brabefen.luna.keypads.setupFlows.KeypadSetupActivity
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.setup.SetupDeviceUtils
import com.brabefen.luna.ui.setup.SetupStep
import com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks.ModuleCompatibleLockActivity
import com.brabefen.luna.ui.setup.bridgeV2.reskinned.BridgeSetupReskinnedActivity
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupViewModel
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupDeviceActivityResultHandler
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupFlowType
import com.brabefen.luna.ui.setup.lock.SetupDeviceFlows
import com.brabefen.luna.ui.setup.reskin.ErrorValidatingSerialNumberScreenNoBle
import com.brabefen.luna.ui.setup.reskin.ErrorValidatingSerialNumberScreenNoNetwork
import com.brabefen.luna.ui.setup.reskin.QuitSetupUtils
import com.brabefen.luna.ui.setup.reskin.QuitType
import com.brabefen.luna.ui.setup.reskin.SetupMode
import com.brabefen.luna.ui.setup.setupLock.SetupLockActivity
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.isNetworkConnected
import com.brabefen.luna.windowactuators.setup.WindowActuatorSetupHubActivity
import com.brabefen.luna.windowactuators.setup.WindowActuatorSetupMultiDeviceActivity
import com.brabefen.luna.windowactuators.setup.WindowActuatorSetupSingleDeviceActivity
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class DeviceFoundActivity : Hilt_DeviceFoundActivity() {
    @Inject
    lateinit var doorbellRepository: DoorbellRepository

    @Inject
    lateinit var lockRepository: LockRepository

    @Inject
    lateinit var setupStep: SetupStep

    /**
     * Set from the intent in onCreate. The factory below reads it only when deviceFoundViewModel
     * is first touched, which happens in observeViewModel after this assignment. Touching the view
     * model earlier would create it with null.
     */
    private var setupResourcesResponse: SetupResourcesResponse? = null

    /**
     * Assigned at the end of onCreate. Only setupKeypadFlow and the non-feature-flag branch of
     * startBridgeSetup use it.
     */
    private lateinit var setupDeviceFlow: SetupDeviceFlows
    private var serialNumber: String? = null
    private var lockId: String? = null

    /**
     * Lazy view model built through an assisted factory, so the setup resources reach it at
     * creation time.
     */
    private val deviceFoundViewModel: DeviceFoundViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback { factory: DeviceFoundViewModelFactory ->
                factory.create(
                    setupResourcesResponse = setupResourcesResponse
                )
            }
        }
    )

    private val issSetupViewModel: ISSNewDeviceSetupViewModel by viewModels()

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the result API requires. The callback reads the requestCode and setupMode fields when the
     * result arrives, not when the launch happened.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        SetupDeviceActivityResultHandler.handleISSDeviceSetupActivity(
            this,
            requestCode,
            it.resultCode,
            it.data,
            setupMode
        )
    }

    /**
     * Replaced by setupKeypadFlow or the legacy bridge flow. It holds the last Rx chain built.
     */
    var completable: Completable = Completable.complete()
    private val disposables = CompositeDisposable()
    /**
     * Overwritten in onCreate by the "issExtraCode" extra. Launchers that set their own code
     * overwrite it again before launching.
     */
    private var requestCode: Int = -1
    /**
     * Kept unless the intent carries a "setupMode" parcelable.
     */
    private var setupMode: SetupMode = SetupMode.AddNewDevice()

    companion object {
        private val LOGGER = LoggerFactory.getLogger(DeviceFoundActivity::class.java)

        // Each name is used directly as a NavHost route string.
        enum class Route {
            DeviceFoundRoute,
            NoNetworkScreenRoute,
            NoBleScreenRoute
        }

        // The extra keys here must match the keys onCreate reads. Renaming one side only makes
        // that value silently absent. requestCode travels as "issExtraCode".
        fun createIntent(
            context: Context,
            setupResources: SetupResourcesResponse?,
            serialNumber: String?,
            requestCode: Int,
            lockID: String? = null,
            setupMode: SetupMode
        ): Intent {
            return Intent(context, DeviceFoundActivity::class.java)
                .putExtra("DeviceFound_SetupResources", setupResources)
                .putExtra("SerialNumber", serialNumber)
                .putExtra("issExtraCode", requestCode)
                .putExtra("LockID", lockID)
                .putExtra("setupMode", setupMode)
        }
    }

    private fun closeScreen() {
        finish()
    }

    /**
     * For a Keychain quit type, the stack is cleared and the keychain screen opens. For a Lock
     * quit type, the stack is rebuilt to the house lock screen for that lock id. Any other type
     * just finishes this activity.
     */
    fun onQuit() {
        when (val quitType = QuitSetupUtils.getQuitType(setupMode)) {
            QuitType.Keychain -> {
                LunaIntents.clearStackAndStartKeychainActivity(this)
            }
            is QuitType.Lock -> {
                LunaIntents.clearActivityStackToHouseLockTaskBuilder(this, quitType.lockId).startActivities()
            }
            else -> closeScreen()
        }
    }

    private lateinit var navController: NavHostController
    /**
     * Mirrors the view model's deviceInstalled LiveData. It is read only when getLockCapabilities
     * builds its CapabilitiesInput, so the value at that moment is what gets sent.
     */
    private var isDeviceInstalled = false

    /**
     * With at least one available smart opener, it launches lock setup as a door position sensor
     * and sets requestCode to 1100. Otherwise it opens QR entry and leaves requestCode unchanged,
     * so the result handler sees the code from the intent.
     */
    private fun launchSmartOpenerSetup() {
        val smartOpener = getAvailableSmartOpeners()
        if (smartOpener.isNotEmpty()) {
            requestCode = 1100
            CapabilitiesInput(
                deviceType = "DOOR_POSITION_SENSOR",
                serialNumber = serialNumber
            ).let {
                resultLauncher.launch(SetupLockActivity.createIntent(this, it))
            }
        } else {
            LOGGER.warn("NoAvailableDevices")
            resultLauncher.launch(SmartOpenerQREntryActivity.createIntent(this))
        }
        deviceFoundViewModel.onDataLoaded()
    }

    /**
     * When serialNumber is null, nothing is launched and onDataLoaded is not called. requestCode
     * keeps its intent value.
     */
    private fun launchKeypadSetup() {
        serialNumber?.let { serialNumber ->
            CapabilitiesInput(
                deviceType = AAEDeviceType.KEYPAD.toString(),
                serialNumber = serialNumber
            ).let {
                val intent = KeypadSetupActivity.createIntent(this, it, setupResourcesResponse)
                resultLauncher.launch(
                    intent,
                    ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left)
                )
            }
            deviceFoundViewModel.onDataLoaded()
        }
    }

    /**
     * Legacy keypad path used when the keypad feature flag is off. The second element of the
     * emitted pair is passed to setKeypadComplete. Success and error both finish this activity.
     * The subscription goes into disposables so onDestroy can cancel it.
     */
    private fun setupKeypadFlow() {
        val startKeypadSetupSingle =
            setupDeviceFlow.keypadSetupFlow(this, serialNumber)

        completable = startKeypadSetupSingle.flatMapCompletable {
            SetupDeviceUtils.setKeypadComplete(this, it.second)
            Completable.complete()
        }
        val isKeypadSetupFlow = completable.subscribe({
            finish()
        }, { throwable ->
            LOGGER.error("Setup Keypad failed", throwable)
            finish()
        })
        disposables.add(isKeypadSetupFlow)
    }

    /**
     * Each call registers a new observer on the LiveData returned for this request. Only a Success
     * with LOCK_SETUP_FLOW continues to launchLockSetup, reusing the same input. onDataLoaded runs
     * on every emission, including failures and other result states.
     */
    fun getLockCapabilities(setupFlowType: SetupFlowType) {
        val capabilitiesInput =
            CapabilitiesInput(
                deviceType = AAEDeviceType.LOCK.toQueryString(),
                serialNumber = serialNumber,
                deviceInstalled = isDeviceInstalled
            )
        val capabilitiesResponse = issSetupViewModel.getDeviceCapabilities(capabilitiesInput)
        capabilitiesResponse.observe(
            this
        ) {
            when (it) {
                is AuResult.Success -> {
                    when (setupFlowType) {
                        SetupFlowType.LOCK_SETUP_FLOW -> launchLockSetup(capabilitiesInput)
                        else -> LOGGER.error("Invalid Setup Flow Type")
                    }
                }
                is AuResult.Failure -> {
                    LOGGER.error("Error Getting Lock Capabilities due to ${it.error}")
                }
                else -> {}
            }
            deviceFoundViewModel.onDataLoaded()
        }
    }

    /**
     * Sends the current requestCode, which normally comes from the intent, to the child activity
     * without changing it. onDataLoaded runs even when serialNumber is null and nothing launches.
     */
    fun launchModuleCompatibleLock() {
        serialNumber?.let {
            resultLauncher.launch(
                ModuleCompatibleLockActivity.createIntent(this, it, requestCode)
            )
        }
        deviceFoundViewModel.onDataLoaded()
    }

    /**
     * deviceInstalled is observed first so isDeviceInstalled is current when a flow type arrives.
     */
    fun observeViewModel() {
        deviceFoundViewModel.deviceInstalled.observe(this) {
            isDeviceInstalled = it
        }

        // The checks run in order: no network, then Bluetooth, which is checked only while the
        // whole lock-setup-flow flag is off, then dispatch. For example, LOCK_SETUP_FLOW with
        // Bluetooth off and the flag off goes to NoBleScreenRoute. With the flag on, the same case
        // calls getLockCapabilities.
        deviceFoundViewModel.setupFlowType.observe(this) {
            when {
                isNetworkConnected(this).not() -> {
                    deviceFoundViewModel.onDataLoaded()
                    navController.navigate(Route.NoNetworkScreenRoute.name)
                    return@observe
                }
                !AppFeaturesModel.isLockSetupEntireFlowEnabled() && shouldEnableBluetooth(it) -> {
                    deviceFoundViewModel.onDataLoaded()
                    navController.navigate(Route.NoBleScreenRoute.name)
                    return@observe
                } else -> {
                    when (it) {
                        SetupFlowType.LOCK_SETUP_FLOW -> {
                            getLockCapabilities(it)
                        }
                        SetupFlowType.WINDOW_ACTUATOR_HUB_SETUP_FLOW -> {
                            launchWindowActuatorHub()
                        }
                        SetupFlowType.WINDOW_ACTUATOR_MULTIPLE_DEVICE_SETUP_FLOW -> {
                            launchWindowActuatorMulti()
                        }
                        SetupFlowType.WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FLOW -> {
                            launchWindowActuatorSingle()
                        }
                        // The keypad flag chooses between the activity-based setup and the legacy
                        // Rx flow.
                        SetupFlowType.KEYPAD_SETUP_FLOW -> {
                            if (AppFeaturesModel.isEnableKeypadSetupFlow())
                                launchKeypadSetup()
                            else
                                setupKeypadFlow()
                        }
                        SetupFlowType.PANDORA_KEYPAD_SETUP_FLOW -> {
                            launchKeypadSetup()
                        }
                        SetupFlowType.BRIDGE_V2_SETUP_FLOW -> {
                            startBridgeSetup()
                        }
                        SetupFlowType.DOOR_POSITION_SENSOR_FLOW -> {
                            launchSmartOpenerSetup()
                        }
                        SetupFlowType.COMPATIBLE_LOCK_FLOW -> {
                            launchModuleCompatibleLock()
                        }
                        else ->
                            throw IllegalStateException("Unknown Setup Device Type for serial Number ${it.name}")
                    }
                }
            }
        }
    }

    /**
     * True only for the two lock flows, and only while Bluetooth is disabled. Every other flow
     * type returns false.
     */
    private fun shouldEnableBluetooth(setupFlowType: SetupFlowType) =
        when (setupFlowType) {
            SetupFlowType.LOCK_SETUP_FLOW,
            SetupFlowType.COMPATIBLE_LOCK_FLOW -> BrabeFenBluetoothManager.isBleDisabled()
            else -> false
        }

    /**
     * With the bridge flag on, it sets requestCode to 200 and launches the reskinned bridge
     * activity, passing a null universal device id. Otherwise it runs the Rx bridge flow, passing
     * startFromProvisionStep through.
     */
    fun startBridgeSetup(startFromProvisionStep: Boolean = false) {
        if (AppFeaturesModel.isBridgeSetupEnabled()) {
            this.requestCode = 200
            resultLauncher.launch(
                BridgeSetupReskinnedActivity.newIntent(
                    context = this,
                    serialNumber = serialNumber,
                    universalDeviceId = null,
                    lockId = lockId,
                    setupMode = setupMode
                ),
                ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left)
            )
        } else {
            val startBridgeSetupSingle =
                setupDeviceFlow.bridgeV2SetupFlow(
                    this,
                    lockId,
                    serialNumber,
                    null,
                    startFromProvisionStep
                )

            // The marker string is turned into an error so the error handler below can tell a
            // restart request from a real failure. The two string literals must stay identical.
            completable = startBridgeSetupSingle.flatMapCompletable { result ->
                if (result.second == "START_FROM_PROVISION_ACTION") {
                    Completable.error(Throwable("START_FROM_PROVISION_ACTION"))
                } else {
                    SetupDeviceUtils.setBridgeComplete(this, result.second)
                    Completable.complete()
                }
            }

            val isBridgeSetupFinished = completable.subscribe({
                finish()
            }, { throwable ->
                // Restart the bridge flow from the provisioning step
                if (throwable.message == "START_FROM_PROVISION_ACTION") {
                    // Recurses with startFromProvisionStep = true. Each restart adds another
                    // subscription to disposables.
                    startBridgeSetup(true)
                } else {
                    LOGGER.error("Setup bridge failed", throwable)
                    finish()
                }
            })
            disposables.add(isBridgeSetupFinished)
        }
    }

    /**
     * Sets requestCode 1100 before launching. onDataLoaded is left to the caller,
     * getLockCapabilities.
     */
    fun launchLockSetup(capabilitiesInput: CapabilitiesInput) {
        requestCode = 1100
        resultLauncher.launch(SetupLockActivity.createIntent(this, capabilitiesInput))
    }

    /**
     * Every finish path gets the slide-back animation, including the early exits in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    /**
     * Builds three routes that share a quit-dialog pattern. Each destination remembers its own
     * dialog flag, so the dialog closes when the user leaves that route.
     */
    fun setupNavHost(serialNumber: String) {
        setContent {
            navController = rememberNavController()

            NavHost(
                navController = navController,
                startDestination = Route.DeviceFoundRoute.name
            ) {
                defaultTransitionComposable(route = Route.DeviceFoundRoute.name) {
                    val quitDialogState = remember { mutableStateOf(false) }
                    // Recomputed on every recomposition of this destination from the current setup
                    // resources.
                    val shouldShowInstallationOptional =
                        deviceFoundViewModel.shouldShowInstallationOptional(setupResourcesResponse)

                    // When setupResourcesResponse is null, nothing but the quit dialog renders.
                    // The analytics calls sit inside composition and run again on each
                    // recomposition. A missing public name is logged as an empty string.
                    setupResourcesResponse?.let {
                        DeviceSetupAnalytic.setDeviceInfo(
                            serialNumber,
                            it.appDevices?.publicName ?: ""
                        )
                        SetupDevicesFlowAnalytic.logSetDeviceInfo(
                            LogLockDeviceInfo(
                                serialNumber,
                                it.appDevices?.publicName ?: "",
                                it.deviceType
                            )
                        )
                        DeviceFoundScreen(
                            onCloseIcon = {
                                quitDialogState.value = true
                            },
                            serialNumber = serialNumber,
                            productImage = it.deviceBrandedImageURL,
                            title = it.appDevices?.publicName,
                            description = it.publicIntroductionText,
                            onContinueClicked = deviceFoundViewModel::onContinueClicked,
                            onDeviceInstalledClick = deviceFoundViewModel::onDeviceInstalledClicked,
                            isLoading = deviceFoundViewModel.isLoading,
                            showInstallationOptional = shouldShowInstallationOptional
                        )
                    }
                    if (quitDialogState.value) {
                        QuitSetupUtils.QuitBeforeRegistrationDialog(
                            onCancel = { quitDialogState.value = false },
                            onQuit = { onQuit() },
                            mode = setupMode
                        )
                    }
                }
                expandBottomToTopTransitionComposable(route = Route.NoNetworkScreenRoute.name) {
                    val quitDialogState = remember { mutableStateOf(false) }
                    ErrorValidatingSerialNumberScreenNoNetwork(
                        modifier = Modifier.systemBarsPadding(),
                        onTryAgainClicked = { navController.navigate(Route.DeviceFoundRoute.name) },
                        onDismissClicked = { quitDialogState.value = true }
                    )

                    if (quitDialogState.value) {
                        QuitSetupUtils.QuitBeforeRegistrationDialog(
                            onCancel = { quitDialogState.value = false },
                            onQuit = { onQuit() },
                            mode = setupMode
                        )
                    }
                }

                expandBottomToTopTransitionComposable(route = Route.NoBleScreenRoute.name) {
                    val quitDialogState = remember { mutableStateOf(false) }
                    ErrorValidatingSerialNumberScreenNoBle(
                        modifier = Modifier.systemBarsPadding(),
                        onTryAgainClicked = { navController.navigate(Route.DeviceFoundRoute.name) },
                        onDismissClicked = { quitDialogState.value = true }
                    )

                    if (quitDialogState.value) {
                        QuitSetupUtils.QuitBeforeRegistrationDialog(
                            onCancel = { quitDialogState.value = false },
                            onQuit = { onQuit() },
                            mode = setupMode
                        )
                    }
                }
            }
        }
    }

    /**
     * Sets requestCode 1103 and passes a null third argument. serialNumber may be null here.
     */
    fun launchWindowActuatorSingle() {
        LOGGER.debug("setupWindowActuatorSingleDevice sn: $serialNumber")
        this.requestCode = 1103
        resultLauncher.launch(WindowActuatorSetupSingleDeviceActivity.createIntent(this, serialNumber, null))
        deviceFoundViewModel.onDataLoaded()
    }

    /**
     * Sets requestCode 1101 for the hub flow. Like the other launchers, onDataLoaded is called
     * right after launching.
     */
    fun launchWindowActuatorHub() {
        this.requestCode = 1101
        resultLauncher.launch(WindowActuatorSetupHubActivity.createIntent(this, serialNumber, null))
        deviceFoundViewModel.onDataLoaded()
    }
    /**
     * Sets requestCode 1102. No serial number is passed for the multi-device flow.
     */
    fun launchWindowActuatorMulti() {
        this.requestCode = 1102
        resultLauncher.launch(WindowActuatorSetupMultiDeviceActivity.createIntent(this))
        deviceFoundViewModel.onDataLoaded()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without any extras, the whole block is skipped. No screen is set up and the activity
        // does not finish, though setupDeviceFlow is still assigned.
        intent.extras?.let {
            setupResourcesResponse = Compatibility.getParcelableCompat(it, "DeviceFound_SetupResources",
                SetupResourcesResponse::class.java
            )

            // setupMode is read from the intent itself, not the extras bundle. A missing value
            // keeps AddNewDevice.
            Compatibility.getParcelableCompat(intent, "setupMode", SetupMode::class.java)?.let {
                setupMode = it
            }

            // The early returns inside this let leave onCreate entirely. After them,
            // setupDeviceFlow is never assigned.
            if (setupResourcesResponse == null) {
                LOGGER.error("Device Serial Number is null")
                finish()
                return
            }

            // Observers are registered before serialNumber and lockId are read. LiveData only
            // delivers once the activity is started, so these fields are set before any dispatch
            // runs.
            observeViewModel()
            // getInt returns 0 when "issExtraCode" is absent, replacing the -1 default.
            requestCode = it.getInt("issExtraCode")
            serialNumber = it.getString("SerialNumber")
            lockId = it.getString("LockID")

            if (serialNumber == null) {
                LOGGER.error("Device Serial Number is null")
                finish()
                return
            }

            // Carries only the serial number, and is used only for the metric event below.
            val capabilitiesInput = CapabilitiesInput(
                serialNumber = serialNumber!!
            )
            PandoraSetupFlowMetrics.pandoraSetupFlowMetrics(
                pandoraSetupEventType = PandoraSetupEventType.AG_PANDORA_KEYPAD_DEVICE_FOUND_SCREEN_STARTED,
                capabilitiesInput = capabilitiesInput
            )
            setupNavHost(serialNumber!!)
        }
        // Values are passed straight into the legacy keypad and bridge flows.
        setupDeviceFlow =
            SetupDeviceFlows(
                200,
                null,
                null
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running keypad or bridge chain. A disposed CompositeDisposable also disposes
        // anything added to it later.
        disposables.dispose()
    }
}
