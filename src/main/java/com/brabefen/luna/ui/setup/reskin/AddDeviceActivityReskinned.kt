/*
 * Runs the add-device flow: it opens a barcode scanner to get a serial number, then chooses a
 * setup screen from the device type worked out from that serial. Result callbacks only update
 * flowState, serialNumber and setupResource. handleFlowState, called from onResume, acts on that
 * state. Activity results arrive before onResume, so each return from a child screen is evaluated
 * once more. The state is written to the saved-instance bundle and read back, so the flow survives
 * recreation. Results from deviceFoundLauncher go to onSetupResult, which ends this activity and
 * may hand off to SetupDeviceUtils.
 */
package com.brabefen.luna.ui.setup.reskin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.brabefen.luna.R
import com.brabefen.luna.cameras.onboarding.CameraOnboardActivity
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.isEagle
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.NewHubSetupActivity
import com.brabefen.luna.ui.setup.SetupDeviceUtils
import com.brabefen.luna.ui.setup.deviceregistered.DeviceAlreadyRegisteredActivity
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity
import com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound.DeviceFoundActivity
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.viewmodel.BarcodeScanViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

@AndroidEntryPoint
class AddDeviceActivityReskinned : Hilt_AddDeviceActivityReskinned() {
    /**
     * handleFlowState reads this on every resume: COLLECT_SERIAL_NUMBER opens the scanner,
     * SERIAL_NUMBER_COLLECTED routes by device type, and EXIT finishes the activity.
     */
    enum class FlowState {
        COLLECT_SERIAL_NUMBER,
        SERIAL_NUMBER_COLLECTED,
        EXIT,
    }

    /**
     * Set only together with a non-null setupResource from a validated scan, or restored from
     * saved state.
     */
    private var serialNumber: String? = null
    private var setupResource: SetupResourcesResponse? = null
    /**
     * Set when the scanner hands back an intent to launch directly; it is consumed by the next
     * COLLECT_SERIAL_NUMBER pass so the scanner is not reopened over that screen.
     */
    private var suppressBarcodeScan = false

    @Inject
    lateinit var mLockRepository: LockRepository

    /**
     * Starts in the collect state, so the first onResume opens the scanner.
     */
    private var flowState = FlowState.COLLECT_SERIAL_NUMBER
    /**
     * Stays AddNewDevice unless the caller passed a "setupMode" extra, which onCreate reads.
     */
    private var setupMode: SetupMode = SetupMode.AddNewDevice()

    /**
     * Registered as a property initializer so registration happens before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    private val serialNumberLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            this.onSerialNumberResult(result)
        }

    /**
     * Shared by device-found, camera onboarding and intents forwarded from the scanner; all of
     * their results go to onSetupResult.
     */
    private val deviceFoundLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSetupResult(it)
        }

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(AddDeviceActivityReskinned::class.java.simpleName)

        /**
         * SetupMode is stored as a Parcelable extra under "setupMode", the same key onCreate
         * reads.
         */
        fun createIntent(context: Context, setupMode: SetupMode): Intent {
            return Intent(context, AddDeviceActivityReskinned::class.java).also {
                it.putExtra("setupMode", setupMode)
            }
        }

        /**
         * Turns the scanner's result code into a new flowState; the actual navigation happens on
         * the following onResume.
         */
        private fun AddDeviceActivityReskinned.onSerialNumberResult(
            activityResult: ActivityResult,
        ) {
            logger.info("getSerialNumber - result($activityResult)")

            when (activityResult.resultCode) {
                SerialNumberCollectorUtil.ResultCode.SERIAL_NUMBER_VALIDATED.code -> {
                    // The keys "SetupResourceIdentifier" and "serialNumber" must match the ones
                    // the scanner puts in its result intent.
                    setupResource = activityResult.data?.extras?.getParcelable(
                        "SetupResourceIdentifier",
                    )
                    // If no setup resource came back, flowState stays COLLECT_SERIAL_NUMBER, so
                    // the scanner is opened again on resume.
                    if (setupResource != null) {
                        // A validated result that has a resource but no serial makes error() throw
                        // IllegalStateException here.
                        activityResult.data?.getStringExtra("serialNumber")?.let {
                            serialNumber = it
                            flowState = FlowState.SERIAL_NUMBER_COLLECTED
                        } ?: error("DEV: Returned result data did not return a serial number: $activityResult")
                    }
                }

                // This case and the canceled case both lead to finish() on the next resume.
                SerialNumberCollectorUtil.ResultCode.SERIAL_NUMBER_NOT_COLLECTED.code -> {
                    logger.info("User came back, did not collect a serial number")
                    flowState = FlowState.EXIT
                }

                SerialNumberCollectorUtil.ResultCode.SERIAL_NUMBER_COLLECTION_CANCELED.code -> {
                    logger.info("User decided to cancel the serial number collection entirely.  Finishing.")
                    flowState = FlowState.EXIT
                }

                // For result code 9 the returned intent is launched as-is. flowState stays
                // COLLECT_SERIAL_NUMBER, and suppressBarcodeScan keeps the scanner from reopening
                // when this activity resumes.
                9 -> {
                    val options: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                        this, R.anim.slide_in_right, R.anim.slide_out_left
                    )
                    // The returned intent is launched directly; skip the next barcode scan on resume
                    suppressBarcodeScan = true
                    activityResult.data?.let {
                        deviceFoundLauncher.launch(it, options)
                    } ?: logger.warn("Intent is null, maybe we should add an intent!")
                }

                else -> logger.error("Error Fetching Serial Number invalid case")
            }
        }

        /**
         * Handles results from deviceFoundLauncher. Only RESULT_OK and RESULT_CANCELED finish the
         * activity; any other code leaves flowState unchanged, so the next resume evaluates the
         * same state again.
         */
        private fun AddDeviceActivityReskinned.onSetupResult(it: ActivityResult) {
            val setupResultData = SetupDeviceUtils.extractISSNewDeviceSetupResultData(it.data)
            when (it.resultCode) {
                RESULT_OK -> {
                    // In lock-settings mode the caller gets RESULT_OK and no completion step runs
                    // here.
                    if (setupMode is SetupMode.AddDeviceFromLockSetting) {
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        // Each branch calls finish() before the hand-off. finish() only schedules
                        // the close, so this activity can still serve as the context for
                        // SetupDeviceUtils.
                        when (val resultData = setupResultData) {
                            is ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.LockSetupData -> {
                                finish()
                                SetupDeviceUtils.setupComplete(this, resultData, mLockRepository, false)
                            }

                            is ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.BridgeSetupData -> {
                                finish()
                                SetupDeviceUtils.setupComplete(this, resultData, mLockRepository, false)
                            }

                            is ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.KeypadSetupData -> {
                                finish()
                                SetupDeviceUtils.setupComplete(this, resultData, mLockRepository, false)
                            }

                            is ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.ExitDeviceSetup -> {
                                finish()
                                SetupDeviceUtils.goToKeyChain(this)
                            }

                            else -> {
                                finish()
                            }
                        }
                    }
                }

                Activity.RESULT_CANCELED -> {
                    finish()
                }
            }
        }

        /**
         * lockId is null unless the mode is AddDeviceFromLockSetting; the current setupResource
         * and setupMode are passed along with it.
         */
        private fun AddDeviceActivityReskinned.launchDeviceFound(serialNumber: String?) {
            val lockId = (setupMode as? SetupMode.AddDeviceFromLockSetting)?.lockId
            val deviceFoundIntent = DeviceFoundActivity.createIntent(
                this, setupResource, serialNumber, 7, lockId, setupMode,
            )

            val options: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                this, R.anim.slide_in_right, R.anim.slide_out_left
            )

            deviceFoundLauncher.launch(deviceFoundIntent, options)
        }
    }

    /**
     * Called from every onResume, so it must tolerate running more than once for the same state.
     */
    private fun handleFlowState() {
        when (flowState) {
            FlowState.COLLECT_SERIAL_NUMBER -> {
                logger.info("resume barcode")
                if (!suppressBarcodeScan) {
                    serialNumberLauncher.launch(
                        BarcodeScannerActivity.createIntent(
                            this,
                            true,
                            setupMode = setupMode,
                        )
                    )
                }
                // Cleared after the check, so suppression covers exactly one resume.
                suppressBarcodeScan = false
            }

            FlowState.SERIAL_NUMBER_COLLECTED -> {
                // The serial is uppercased before type lookup, and the uppercased value is used
                // for everything after it; for example, "ab12" is routed as "AB12". A null serial
                // does nothing.
                serialNumber?.uppercase()?.let { serialNumber ->

                    SerialNumberCollectorUtil.getAugDeviceType(serialNumber).run {
                        when (this) {
                            is AuResult.Failure -> {
                                logger.warn("Unknown device type serial number. What to do?")
                                Toast.makeText(
                                    this@AddDeviceActivityReskinned,
                                    R.string.device_setup_validating_serial_number_error_message,
                                    Toast.LENGTH_LONG,
                                ).show()
                            }

                            is AuResult.Success -> {
                                when (value) {
                                    // ISS setup is started without a result callback, and
                                    // flowState is not changed here.
                                    AAEDeviceType.WINDOW_ACTUATOR_HUB, AAEDeviceType.WINDOW_ACTUATOR_WA, AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> startIssSetup(
                                        serialNumber,
                                    )

                                    AAEDeviceType.KEYFOB -> {
                                        // In key-fob setup mode the uppercased serial goes back to
                                        // the caller under "SERIAL_NUMBER_KEY", added to this
                                        // activity's own intent.
                                        if (setupMode is SetupMode.FromKeyFobSetup) {
                                            setResult(RESULT_OK, intent.putExtra("SERIAL_NUMBER_KEY", serialNumber))
                                            finish()
                                        } else {
                                            startActivity(
                                                NewHubSetupActivity.createIntent(
                                                    this@AddDeviceActivityReskinned,
                                                    serialNumber = serialNumber,
                                                ),
                                            )
                                            // Going back to the collect state means returning from
                                            // hub setup opens the scanner again.
                                            flowState = FlowState.COLLECT_SERIAL_NUMBER
                                        }
                                    }

                                    AAEDeviceType.DOORBELL -> {
                                        // Handle Eagle
                                        if (Doorbell.CameraType.fromSerialNumber(serialNumber).isEagle()){
                                            // Camera onboarding needs the setup resources; if they
                                            // are null, nothing is launched.
                                            setupResource?.let { setupResourcesResponse ->
                                                val intent = CameraOnboardActivity.createIntent(
                                                    context = this@AddDeviceActivityReskinned,
                                                    serialNumber = serialNumber,
                                                    setupResources = setupResourcesResponse,
                                                )
                                                val options: ActivityOptionsCompat =
                                                    ActivityOptionsCompat.makeCustomAnimation(
                                                        this@AddDeviceActivityReskinned,
                                                        R.anim.slide_in_right,
                                                        R.anim.slide_out_left
                                                    )
                                                deviceFoundLauncher.launch(intent, options)
                                            }
                                        } else {
                                            logger.warn("Hydra and other legacy doorbell setups have been removed")
                                            Toast.makeText(
                                                this@AddDeviceActivityReskinned,
                                                R.string.device_setup_validating_serial_number_error_message,
                                                Toast.LENGTH_LONG,
                                            ).show()
                                        }
                                    }

                                    AAEDeviceType.KEYPAD -> {
                                        // Compares the serial with the keypad serials on the
                                        // current user's locks, using plain string equality
                                        // against the uppercased value.
                                        if (isKeypadSerialRegistered(serialNumber)) {
                                            // The state is reset before the screen is shown, so
                                            // coming back from it reopens the scanner.
                                            flowState = FlowState.COLLECT_SERIAL_NUMBER
                                            showDeviceAlreadyRegistered(serialNumber)
                                        } else {
                                            launchDeviceFound(serialNumber)
                                        }
                                    }

                                    else -> {
                                        // Serials the view model marks as alarm-device entries go
                                        // to hub setup; all other types go to the device-found
                                        // screen.
                                        if (BarcodeScanViewModel.isEntryFromAlarmDevicesSetup(serialNumber)) {
                                            startActivity(
                                                NewHubSetupActivity.createIntent(
                                                    this@AddDeviceActivityReskinned,
                                                    serialNumber = serialNumber,
                                                ),
                                            )
                                            flowState = FlowState.COLLECT_SERIAL_NUMBER
                                        } else {
                                            launchDeviceFound(serialNumber)
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

            FlowState.EXIT -> finish()
        }
    }

    /**
     * Wraps the serial in CapabilitiesInput for ISS setup; no result is expected back.
     */
    private fun startIssSetup(serialNumber: String) {
        startActivity(
            ISSNewDeviceSetupActivity.createIntent(
                this,
                CapabilitiesInput(serialNumber = serialNumber),
            )
        )
    }

    private fun showDeviceAlreadyRegistered(serialNumber: String) {
        val deviceAlreadyRegisteredIntent = DeviceAlreadyRegisteredActivity.createIntent(
            this,
            setupResource,
            serialNumber,
        )

        val options: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
            this, R.anim.slide_in_right, R.anim.slide_out_left
        )

        // Started without a result launcher, so coming back is handled only through onResume.
        ContextCompat.startActivity(this, deviceAlreadyRegisteredIntent, options.toBundle())
    }

    /**
     * Returns false when there is no current user.
     */
    private fun isKeypadSerialRegistered(serialNumber: String): Boolean {
        return User.currentUser()?.let { user ->
            user.locks().filter { lock -> lock.hasKeypad() }.map { lock -> lock.keypad.serial }
                .contains(serialNumber)
        } ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The mode stays at its default when the launching intent has no "setupMode" extra.
        val parcelable = intent.getParcelableExtra<SetupMode>("setupMode")
        if (parcelable != null) {
            setupMode = parcelable
        }
    }

    /**
     * Reads back the three values onSaveInstanceState writes, under the same keys; the class-typed
     * getParcelable call is what needs TIRAMISU.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The cast assumes "flowState" is present, and onSaveInstanceState always writes it.
        flowState =
            savedInstanceState.getSerializable("flowState") as FlowState
        serialNumber = savedInstanceState.getString("serialNumber")
        setupResource =
            savedInstanceState.getParcelable(
                "SetupResourceIdentifier",
                SetupResourcesResponse::class.java,
            )

        logger.info("state restored")
    }

    override fun onResume() {
        super.onResume()

        // Each resume, including the first one and every return from a child screen, advances the
        // flow from the current state.
        handleFlowState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys here must match the ones read in onRestoreInstanceState.
        outState.putSerializable("flowState", flowState)
        outState.putString("serialNumber", serialNumber)
        outState.putParcelable("SetupResourceIdentifier", setupResource)

        logger.info("state saved")
    }
}
