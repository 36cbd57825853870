/*
 * Routes a new-device setup request to the right setup screen or flow. onCreate reads the
 * CapabilitiesInput and extras put in by createIntent and asks ISSNewDeviceSetupViewModel for a
 * SetupFlowType. It then starts a child activity for result, runs an Rx setup chain held in
 * disposables, or launches camera or alarm screens. Results from child activities go to
 * SetupDeviceActivityResultHandler. Rx chains finish this activity themselves, and lock results go
 * back to the caller as an ISSNewDeviceSetupResultData in EXTRA_RESULT_DATA plus ISS_EXTRA_CODE.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup

import com.brabefen.luna.framework.Capabilities
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.analytics.setupDeviceFlow.model.SetupDeviceFlowEvent
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.databinding.ActivitySetupBinding
import com.brabefen.luna.doorpositionsensors.qrentry.SmartOpenerQREntryActivity
import com.brabefen.luna.doorpositionsensors.utils.getAvailableSmartOpeners
import com.brabefen.luna.keypads.setupFlows.KeypadSetupActivity
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.ui.firstRun.onboarding.launchDeviceSetupHelpPage
import com.brabefen.luna.ui.setup.NewHubSetupActivity
import com.brabefen.luna.ui.setup.SetupDeviceUtils
import com.brabefen.luna.ui.setup.SetupLockFlows
import com.brabefen.luna.ui.setup.SetupStep
import com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks.ModuleCompatibleLockActivity
import com.brabefen.luna.ui.setup.bridgeV2.reskinned.BridgeSetupReskinnedActivity
import com.brabefen.luna.ui.setup.lock.SetupDeviceFlows
import com.brabefen.luna.ui.setup.partner.PartnerIntegrationSetupStepActivity
import com.brabefen.luna.ui.setup.setupLock.SetupLockActivity
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.successOrNull
import com.brabefen.luna.cameras.onboarding.CameraOnboardActivity
import com.brabefen.luna.windowactuators.setup.WindowActuatorSetupHubActivity
import com.brabefen.luna.windowactuators.setup.WindowActuatorSetupMultiDeviceActivity
import com.brabefen.luna.windowactuators.setup.WindowActuatorSetupSingleDeviceActivity
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.slf4j.LoggerFactory
import rx_activity_result2.RxActivityResult
import javax.inject.Inject

@AndroidEntryPoint
class ISSNewDeviceSetupActivity : Hilt_ISSNewDeviceSetupActivity() {

    /**
     * Request code used only when launching ModuleCompatibleLockActivity.
     */
    private val moduleRequestCode = 7
    /**
     * Holds -1 until onCreate overwrites it. Bundle.getInt returns 0 when the key is missing, and
     * no createIntent overload here puts ISS_EXTRA_CODE, so callers must add it themselves. The
     * value is echoed back in setLockResult.
     */
    private var extraCode = -1

    @Inject
    lateinit var lockCapabilitiesRepository: LockCapabilitiesRepository

    @Inject
    lateinit var lockRepository: LockRepository

    @Inject
    lateinit var setupStep: SetupStep

    @Inject
    lateinit var doorbellRepository: DoorbellRepository

    /**
     * Both view models are created lazily and scoped to this activity, so they live across
     * configuration changes.
     */
    private val viewModel by viewModels<ISSNewDeviceSetupViewModel>()
    private val resourcesViewModel by viewModels<SetupResourcesViewModel>()

    /**
     * Assigned in onCreate before any flow starts. startKeypadSetup, startSmartOpenerSetup and the
     * Cancri partner step read this field, not a parameter. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var capabilitiesInput: CapabilitiesInput

    private val disposables = CompositeDisposable()
    /**
     * Built once in onCreate and used only by the Rx bridge and keypad chains.
     */
    private lateinit var setupDeviceFlow: SetupDeviceFlows

    // Last bridge or keypad setup chain
    var completable: Completable = Completable.complete()
    private val timeoutMs = 500
    private val delayMs = 500

    /**
     * Every request code started here with startActivityForResult (7, 200, 1000, 1100 to 1103)
     * ends up in the shared handler, which gets this activity so it can set results or finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SetupDeviceActivityResultHandler.handleISSDeviceSetupActivity(this, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySetupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The extras and the capabilities parcelable are both required. A missing bundle throws
        // IllegalStateException, and a missing or null capabilities extra throws at the !! below.
        val bundle = intent.extras ?: error("Activity not called without createIntent(...)")
        capabilitiesInput = bundle.getParcelable<CapabilitiesInput>(EXTRA_CAPABILITIES_INPUT)!!

        // fetch extra info
        val onboardingType = bundle.getInt(ONBOARDINGTYPE)
        // This key must match the literal put by the three-argument createIntent. It is null for
        // the other overloads.
        val existingLockId = bundle.getString("com.brabefen.lock_extras_key")
        extraCode = bundle.getInt(ISS_EXTRA_CODE)

        // The same three arguments are always passed, whatever the device.
        setupDeviceFlow = SetupDeviceFlows(200, null, null)

        // The observer runs on every emission while this activity is started. An emission after a
        // flow already began would start a second flow.
        val typeResult = viewModel.deviceSetupFlowDeterminator(capabilitiesInput, onboardingType, existingLockId)

        // -- Observer on the type of device Setup
        typeResult.observe(this, { currentTypeResult ->
            when (currentTypeResult) {
                SetupFlowType.LOCK_SETUP_FLOW -> {
                    // M5 modules take the module-compatible-lock screen. This activity closes
                    // right after launching it and does not wait for its result.
                    if (capabilitiesInput.universalDeviceID == UniversalDeviceId.M5MODULE.value) {
                        launchModuleCompatibleLock(capabilitiesInput.universalDeviceID!!)
                        finish()
                    } else {
                        // Mutates the shared capabilitiesInput object before handing it to
                        // SetupLockActivity.
                        capabilitiesInput.deviceType = DEVICE_TYPE_LOCK
                        startLockSetup(capabilitiesInput)
                    }
                }
                SetupFlowType.BRIDGE_V2_SETUP_FLOW -> startBridgeSetup(capabilitiesInput.serialNumber, capabilitiesInput.universalDeviceID, existingLockId)
                SetupFlowType.KEYPAD_SETUP_FLOW -> {
                    // The feature flag picks between the KeypadSetupActivity screen (request 1000)
                    // and the Rx keypad chain, which finishes this activity on its own.
                    if (AppFeaturesModel.isEnableKeypadSetupFlow()) {
                        startKeypadSetup()
                    } else {
                        startKeypadSetupFlow()
                    }
                }
                SetupFlowType.PANDORA_KEYPAD_SETUP_FLOW -> startKeypadSetup()
                SetupFlowType.DOOR_POSITION_SENSOR_FLOW -> startSmartOpenerSetup()
                SetupFlowType.COMPATIBLE_LOCK_FLOW -> fetchCompatibleLocks(capabilitiesInput, existingLockId)
                SetupFlowType.WINDOW_ACTUATOR_HUB_SETUP_FLOW -> startWindowActuatorHubSetup(capabilitiesInput, existingLockId)
                SetupFlowType.WINDOW_ACTUATOR_MULTIPLE_DEVICE_SETUP_FLOW -> startWindowActuatorMultiDeviceSetup()
                SetupFlowType.WINDOW_ACTUATOR_SINGLE_DEVICE_SETUP_FLOW -> startWindowActuatorSingleDeviceSetup(capabilitiesInput)
                // The three camera types share one path. It needs a serial number to fetch setup
                // resources, and without one it shows the help page for the onboarding type.
                SetupFlowType.EAGLE_INDOOR_SETUP_FLOW, SetupFlowType.EAGLE_OUTDOOR_SETUP_FLOW, SetupFlowType.EAGLE_DOORBELL_SETUP_FLOW -> {
                    val serialNumber = capabilitiesInput.serialNumber
                    if (!serialNumber.isNullOrEmpty()) {
                        // Work runs on the IO dispatcher. An aborted onboarding is cleaned up
                        // before resources are fetched, so the new onboarding does not start on
                        // stale state.
                        lifecycleScope.launch(Dispatchers.IO) {
                            doorbellRepository.cleanUpAbortedOnboarding(context = this@ISSNewDeviceSetupActivity)
                            val setupResources = resourcesViewModel.getSetupResources(serialNumber, validateSetupResourcesResponse = true).successOrNull()
                            // A failed or invalid resources response gives null, so nothing is
                            // launched and this activity stays open.
                            setupResources?.let {
                                startActivity(CameraOnboardActivity.createIntent(this@ISSNewDeviceSetupActivity, serialNumber, setupResources))
                                finish()
                            }
                        }
                    } else {
                        launchDeviceSetupHelpPage(this, onboardingType)
                        finish()
                    }
                }
                SetupFlowType.ALARM_SETUP_FLOW -> {
                    val serialNumber = capabilitiesInput.serialNumber
                    // A scanned serial starts hub setup for that device. Without one, the generic
                    // alarm device id is passed with the flag set to true.
                    val intent = if (!serialNumber.isNullOrEmpty()) {
                        NewHubSetupActivity.createIntent(this, serialNumber, false)
                    } else {
                        NewHubSetupActivity.createIntent(this, UniversalDeviceId.ALARM.value, true)
                    }
                    startActivity(intent)
                    finish()
                }
                SetupFlowType.ALARM_CONTACT_INDOOR_SETUP_FLOW,
                SetupFlowType.ALARM_CONTACT_OUTDOOR_SETUP_FLOW,
                SetupFlowType.ALARM_SIREN_OUTDOOR_SETUP_FLOW,
                SetupFlowType.ALARM_SIREN_INDOOR_SETUP_FLOW,
                SetupFlowType.ALARM_SMOKE_SENSOR_SETUP_FLOW,
                SetupFlowType.ALARM_RF_BUTTON_SETUP_FLOW,
                SetupFlowType.ALARM_KEYPAD_SETUP_FLOW,
                SetupFlowType.ALARM_PIR_INDOOR_SETUP_FLOW,
                SetupFlowType.ALARM_PIR_OUTDOOR_SETUP_FLOW,
                SetupFlowType.ALARM_SHOCK_SENSOR_SETUP_FLOW,
                SetupFlowType.ALARM_KEYFOB_SETUP_FLOW -> {
                    // With a serial number, accessory setup starts on top and this activity stays
                    // open.
                    val serialNumber = capabilitiesInput.serialNumber
                    if (!serialNumber.isNullOrEmpty()) {
                        startActivity(NewHubSetupActivity.createIntent(this, serialNumber))
                    } else {
                        // Without a serial number, close and show the product selector content
                        finish()
                        // finish() only schedules the close, so this launch still runs with this
                        // activity as context. The device id comes from universalDeviceIdFor.
                        AlarmCmsLauncher.launchCmsContent(this, universalDeviceIdFor(currentTypeResult), CmsType.PRODUCT_SELECTOR)
                    }
                }
                else -> {
                    // Covers flow types not listed above and a null emission. It only logs a
                    // hashed serial, so this activity stays open with no flow running.
                    LOG.error("This device is unsupported at the moment ${BrabeFenUtils.idLogHash(capabilitiesInput.serialNumber)}")
                }
            }
        })
    }

    /**
     * Maps alarm flow types to their device ids. For example, ALARM_PIR_OUTDOOR_SETUP_FLOW gives
     * UniversalDeviceId.ALARM_PIR_OUTDOOR.value. Any other type logs an error and returns an empty
     * string.
     */
    private fun universalDeviceIdFor(type: SetupFlowType?) = when (type) {
        SetupFlowType.ALARM_KEYFOB_SETUP_FLOW -> UniversalDeviceId.ALARM_KEYFOB.value
        SetupFlowType.ALARM_SETUP_FLOW -> UniversalDeviceId.ALARM.value
        SetupFlowType.ALARM_CONTACT_INDOOR_SETUP_FLOW -> UniversalDeviceId.ALARM_CONTACT_INDOOR.value
        SetupFlowType.ALARM_CONTACT_OUTDOOR_SETUP_FLOW -> UniversalDeviceId.ALARM_CONTACT_OUTDOOR.value
        SetupFlowType.ALARM_SIREN_OUTDOOR_SETUP_FLOW -> UniversalDeviceId.ALARM_SIREN_OUTDOOR.value
        SetupFlowType.ALARM_SIREN_INDOOR_SETUP_FLOW -> UniversalDeviceId.ALARM_SIREN_INDOOR.value
        SetupFlowType.ALARM_SMOKE_SENSOR_SETUP_FLOW -> UniversalDeviceId.ALARM_SMOKE_SENSOR.value
        SetupFlowType.ALARM_RF_BUTTON_SETUP_FLOW -> UniversalDeviceId.ALARM_RF_BUTTON.value
        SetupFlowType.ALARM_KEYPAD_SETUP_FLOW -> UniversalDeviceId.ALARM_KEYPAD.value
        SetupFlowType.ALARM_PIR_INDOOR_SETUP_FLOW -> UniversalDeviceId.ALARM_PIR_INDOOR.value
        SetupFlowType.ALARM_PIR_OUTDOOR_SETUP_FLOW -> UniversalDeviceId.ALARM_PIR_OUTDOOR.value
        SetupFlowType.ALARM_SHOCK_SENSOR_SETUP_FLOW -> UniversalDeviceId.ALARM_SHOCK_SENSOR.value
        else -> {
            LOG.error("Couldn't return universalDeviceId, unknown type")
            ""
        }
    }

    /**
     * Started for result with moduleRequestCode, so its outcome goes through onActivityResult.
     */
    private fun launchModuleCompatibleLock(universalDeviceId: String) {
        startActivityForResult(
                ModuleCompatibleLockActivity.createIntent(
                        this,
                        "",
                        universalDeviceId
                ),
                moduleRequestCode)
    }

    /**
     * Runs the existing-lock flow for a compatible lock. It emits a pair whose second value is
     * either EXIT_SETUP, in which case the first value is handed to exitDeviceSetup, or the lock
     * id to report back. This local completable shadows the field, so the field is not updated
     * here.
     */
    private fun startCompatibleLockSetup(capabilitiesInput: CapabilitiesInput, lockId: String, lockCapabilities: LockCapabilities) {
        val completable = SetupLockFlows(
                        setupStep = setupStep,
                        lockCapabilities = lockCapabilities,
                        lockRepository = lockRepository,
                        universalDeviceId = capabilitiesInput.universalDeviceID,
                        onboardingType = 230,
                        serialNumber = capabilitiesInput.serialNumber
                ).compatibleLockExistingLockSetupFlow(this, lockId)
                .flatMapCompletable { data ->
                    if (data.second == EXIT_SETUP) {
                        SetupDeviceUtils.exitDeviceSetup(data.first)
                        Completable.complete()
                    } else {
                        // Sets the result before finish() runs in the subscriber, so the caller
                        // receives the lock id.
                        setLockResult(data.second)
                        Completable.complete()
                    }
                }

        // Success and failure both finish this activity. The failure is only logged, and no result
        // is set.
        val disposable = completable.subscribe({
            finish()
        }, {
            LOG.error("Get Device Resources failed", it)
            finish()
        })
        disposables.add(disposable)
    }

    /**
     * The result intent carries two entries, hence the Bundle capacity of 2: a LockSetupData under
     * EXTRA_RESULT_DATA and the caller's extraCode under ISS_EXTRA_CODE.
     */
    private fun setLockResult(lockId: String) {
        val output = Intent()
        setResult(Activity.RESULT_OK, output.putExtras(Bundle(2).apply {
            ISSNewDeviceSetupResultData.LockSetupData(lockId).addToBundle(this)
            this@apply.putInt(ISS_EXTRA_CODE, extraCode)
        }))
    }

    /**
     * When the feature flag is on, it delegates to the reskinned bridge activity with request 200.
     * Otherwise it builds the Rx bridge chain and stores it in the completable field.
     * startFromProvisionStep is true only on a retry.
     */
    private fun startBridgeSetup(serialNumber: String?, universalDeviceId: String?, lockId: String?, startFromProvisionStep: Boolean = false) {
        if (AppFeaturesModel.isBridgeSetupEnabled()) {
            startActivityForResult(
                    BridgeSetupReskinnedActivity.newIntent(
                            this,
                            serialNumber,
                            universalDeviceId,
                            lockId
                    ),
                    200
            )
        } else {
            completable = setupDeviceFlow.bridgeV2SetupFlow(this, null, serialNumber, universalDeviceId, startFromProvisionStep)
                    .flatMapCompletable { data ->
                        if (BridgeType.isCancri(BridgeType.fromSerialNumber(serialNumber = serialNumber))) {
                            RxActivityResult.on(this)
                                    .startIntent(PartnerIntegrationSetupStepActivity.newIntent(this, data.second, capabilitiesInput))
                                    .firstElement()
                                    .flatMapCompletable {
                                        SetupDeviceUtils.setBridgeComplete(this, data.second)
                                        Completable.complete()
                                    }
                        } else {
                            // This marker value turns into a RetryBridgeSetupException, which the
                            // error handler below catches to restart the flow from the provision
                            // step.
                            if (data.second == "START_FROM_PROVISION_ACTION") {
                                Completable.error(RetryBridgeSetupException("Retry Bridge Setup Flow with Provision step"))
                            } else {
                                SetupDeviceUtils.setBridgeComplete(this, data.second)
                                Completable.complete()
                            }
                        }
                    }

            val disposable = completable.subscribe({
                finish()
            }, {
                // A retry calls this method again with startFromProvisionStep true. That builds a
                // new chain, replaces the completable field and adds a new disposable, so the
                // feature flag is checked again too. Each marker emission starts one more round.
                if (it is RetryBridgeSetupException) {
                    startBridgeSetup(serialNumber, universalDeviceId, lockId, true)
                } else {
                    LOG.error("Setup bridge v2 failed", it)
                    finish()
                }
            })
            disposables.add(disposable)
        }
    }

    private fun fetchCompatibleLocks(capabilitiesInput: CapabilitiesInput, existingLockId: String?) {
        // Capabilities come from the view model as LiveData, and every emission is passed on to
        // onCapabilitiesResult.
        viewModel.getDeviceCapabilities(capabilitiesInput).observe(this, { capabilitiesResult ->
            onCapabilitiesResult(existingLockId, this, capabilitiesInput, capabilitiesResult)
        })
    }

    /**
     * Setup starts only on success with an existing lock id. Success without a lock id does
     * nothing, and a failure is only logged. In both cases this activity stays open. The activity
     * parameter is the same instance as this.
     */
    private fun onCapabilitiesResult(existingLockId: String?, activity: ISSNewDeviceSetupActivity, capabilitiesInput: CapabilitiesInput, result: AuResult<Capabilities>) {
        when (result) {
            is AuResult.Success -> {
                if (existingLockId != null) {
                    // A successful result carrying other capabilities than a lock's throws at this
                    // cast.
                    activity.startCompatibleLockSetup(capabilitiesInput, existingLockId, result.value as LockCapabilities)
                }
            }
            is AuResult.Failure -> {
                LOG.error("Error fetching Device Capabilities for Compatible Locks")
            }
        }
    }

    private fun startSmartOpenerSetup() {
        // With no smart openers available, the user goes to QR entry. Otherwise the lock setup
        // screen runs with the current capabilitiesInput. Both use request 1100, the same code as
        // startLockSetup.
        if (getAvailableSmartOpeners().isEmpty()) {
            LOG.warn("NoAvailableDevices")
            startActivityForResult(SmartOpenerQREntryActivity.createIntent(this), 1100)
        } else {
            startActivityForResult(SetupLockActivity.createIntent(this, capabilitiesInput), 1100)
        }
    }

    private fun startKeypadSetup() {
        // A fresh input that copies only the serial number and device id from the incoming
        // capabilities and forces the keypad device type. Its other fields take their default
        // values.
        val input = CapabilitiesInput(deviceType = AAEDeviceType.KEYPAD.toString(), serialNumber = capabilitiesInput.serialNumber, universalDeviceID = capabilitiesInput.universalDeviceID)
        startActivityForResult(KeypadSetupActivity.createIntent(this, input), 1000)
    }

    private fun startLockSetup(capabilitiesInput: CapabilitiesInput) {
        // The SETUP_LOCK_DURATION analytics event is recorded before the lock setup screen
        // launches.
        SetupDeviceFlowAnalytic.setEvent(SetupDeviceFlowEvent.SETUP_LOCK_DURATION)
        startActivityForResult(SetupLockActivity.createIntent(this, capabilitiesInput), 1100)
    }

    private fun startKeypadSetupFlow() {
        // The keypad id in data.second is marked complete, and the activity finishes on success or
        // after logging a failure. No result is set on this path.
        completable = setupDeviceFlow.keypadSetupFlow(this, capabilitiesInput.serialNumber)
                .flatMapCompletable { data ->
                    SetupDeviceUtils.setKeypadComplete(this, data.second)
                    Completable.complete()
                }

        val disposable = completable.subscribe({
            finish()
        }, {
            LOG.error("Setup Keypad failed", it)
            finish()
        })
        disposables.add(disposable)
    }

    private fun startWindowActuatorHubSetup(capabilitiesInput: CapabilitiesInput, existingLockId: String?) {
        // The window actuator flows each use their own request code: 1101 for the hub, 1102 for
        // multiple devices and 1103 for a single device. Only the hub flow receives the existing
        // lock id.
        startActivityForResult(WindowActuatorSetupHubActivity.createIntent(this, capabilitiesInput.serialNumber, capabilitiesInput.universalDeviceID, existingLockId), 1101)
    }

    private fun startWindowActuatorMultiDeviceSetup() {
        startActivityForResult(WindowActuatorSetupMultiDeviceActivity.createIntent(this), 1102)
    }

    private fun startWindowActuatorSingleDeviceSetup(capabilitiesInput: CapabilitiesInput) {
        LOG.debug("setupWindowActuatorSingleDevice sn: ${capabilitiesInput.serialNumber} udid: ${capabilitiesInput.universalDeviceID}")
        startActivityForResult(WindowActuatorSetupSingleDeviceActivity.createIntent(this, capabilitiesInput.serialNumber, capabilitiesInput.universalDeviceID), 1103)
    }

    /**
     * Disposing stops any Rx bridge or keypad chain still running, so its finish or retry
     * callbacks no longer fire.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Result payloads that can be placed in a result bundle under EXTRA_RESULT_DATA. Only
     * LockSetupData is written in this activity, by setLockResult.
     */
    sealed class ISSNewDeviceSetupResultData : Parcelable {

        @Parcelize object ExitDeviceSetup : ISSNewDeviceSetupResultData()
        @Parcelize data class GetDeviceCapabilitiesFailure(val serialId: String?) : ISSNewDeviceSetupResultData()
        @Parcelize data class LockSetupData(val lockId: String) : ISSNewDeviceSetupResultData()
        @Parcelize data class BridgeSetupData(val lockId: String) : ISSNewDeviceSetupResultData()
        @Parcelize data class KeypadSetupData(val lockId: String) : ISSNewDeviceSetupResultData()

        /**
         * Delegates to Tools, which writes this payload under EXTRA_RESULT_DATA, overwriting any
         * earlier one, and returns the same bundle.
         */
        fun addToBundle(bundle: Bundle): Bundle {
            return Tools.addToBundle(this, bundle)
        }

        object Tools {
            /**
             * T is not checked at runtime. Asking for the wrong subtype returns the stored object
             * anyway and fails with ClassCastException only where it is used as T. A missing key
             * gives null.
             */
            fun <T : ISSNewDeviceSetupResultData> getFromBundle(bundle: Bundle): T? =
                bundle.getParcelable<T>(EXTRA_RESULT_DATA)

            fun <T : ISSNewDeviceSetupResultData> addToBundle(resultData: T, bundle: Bundle): Bundle {
                bundle.putParcelable(EXTRA_RESULT_DATA, resultData)
                return bundle
            }
        }
    }

    companion object {
        /**
         * Key shared by addToBundle and getFromBundle for the result payload.
         */
        const val EXTRA_RESULT_DATA = "resultData"

        // Contains extra params passed to this activity
        const val EXTRA_CAPABILITIES_INPUT = "CAPABILITIES_INPUT"
        const val ISS_EXTRA_CODE = "issExtraCode"
        /**
         * Marker compared against the second value of the compatible-lock flow's emitted pair to
         * tell an exit apart from a lock id.
         */
        const val EXIT_SETUP = "exitDeviceSetup"
        const val DEVICE_TYPE_LOCK = "lock"
        const val ONBOARDINGTYPE = "ONBOARDINGTYPE"

        private val LOG = LoggerFactory.getLogger(ISSNewDeviceSetupActivity::class.java)

        @JvmStatic // TODO: why do we need to expose these things?
        fun createIntent(context: Context, onboardingType: Int, capabilitiesInput: CapabilitiesInput): Intent {
            return Intent(context, ISSNewDeviceSetupActivity::class.java)
                    .putExtra(ONBOARDINGTYPE, onboardingType)
                    .putExtra(EXTRA_CAPABILITIES_INPUT, capabilitiesInput)
        }

        @JvmStatic // TODO: why do we need to expose these things?
        fun createIntent(context: Context?, capabilitiesInput: CapabilitiesInput): Intent {
            return Intent(context, ISSNewDeviceSetupActivity::class.java)
                    .putExtra(EXTRA_CAPABILITIES_INPUT, capabilitiesInput)
        }

        @JvmStatic
        fun createIntent(context: Context?, capabilitiesInput: CapabilitiesInput?, lockId: String?): Intent {
            return Intent(context, ISSNewDeviceSetupActivity::class.java)
                    .putExtra(EXTRA_CAPABILITIES_INPUT, capabilitiesInput)
                    .putExtra("com.brabefen.lock_extras_key", lockId)
        }
        const val BUNDLE_CAPACITY = 1
    }
}
