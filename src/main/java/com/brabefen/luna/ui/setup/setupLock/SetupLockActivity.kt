/*
 * Drives a device setup flow one screen at a time. For any device other than a door position
 * sensor, it first fetches the device's capabilities and only then subscribes to the view model's
 * steps; a failed fetch ends the activity at once. Each step is turned into an Intent for its
 * screen and launched through a single result launcher. The step is remembered so that the
 * screen's result is paired with it, and a step with no screen is reported as done. The completion
 * screen, the sensor success screen and the quit path end the activity with the companion's result
 * codes. Backing out of the first step, or a node with no current step, finishes it with no result
 * set.
 */
package com.brabefen.luna.ui.setup.setupLock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.DeviceType
import com.brabefen.luna.doorpositionsensors.calibration.DoorPositionSensorCalibrationActivity
import com.brabefen.luna.doorpositionsensors.devicefound.DoorPositionSensorDeviceFoundActivity
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorMode
import com.brabefen.luna.doorpositionsensors.ota.DoorPositionSensorFirmwareUpdateActivity
import com.brabefen.luna.doorpositionsensors.qrentry.DoorPositionSensorQREntryActivity
import com.brabefen.luna.doorpositionsensors.setup.DoorPositionSensorSetupActivity
import com.brabefen.luna.doorpositionsensors.success.DoorPositionSensorSuccessActivity
import com.brabefen.luna.dot.onboarding.DotOnboardingActivity
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import com.brabefen.luna.model.setup.determinator.ValueParameter
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.ui.setup.NewHubSetupActivity
import com.brabefen.luna.ui.setup.barcode.ScanBarcodeActivity
import com.brabefen.luna.ui.setup.bridgeV2.BridgeSetupActivity
import com.brabefen.luna.ui.setup.common.deviceSetupAddOwners.DeviceSetupAddOwnersActivity
import com.brabefen.luna.ui.setup.common.wifiProvision.view.WifiProvisionActivity
import com.brabefen.luna.ui.setup.common.wifiProvisionV2.WifiProvisionV2Activity
import com.brabefen.luna.ui.setup.lock.IncompatiblePhoneForSetupActivity
import com.brabefen.luna.ui.setup.lock.LockUpdateActivity
import com.brabefen.luna.ui.setup.lock.completed.SetupCompletedActivity
import com.brabefen.luna.ui.setup.lock.determination.DeterminationActivity
import com.brabefen.luna.ui.setup.lock.handing.view.HandingLockActivity
import com.brabefen.luna.ui.setup.lock.masterCodeManager.MasterCodeSetupActivity
import com.brabefen.luna.ui.setup.lock.register.view.RegisterLockActivity
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view.RemoteFactoryResetActivity
import com.brabefen.luna.ui.setup.lock.titan.TitanWiFiSetupActivity
import com.brabefen.luna.ui.setup.lock.unity.UnityModuleRegActivity
import com.brabefen.luna.ui.setup.lock.wifiSetup.LockSelectWifiOptionActivity
import com.brabefen.luna.ui.setup.lock.wifiSetup.LockSetupWifiExistingRemoteDeviceActivity
import com.brabefen.luna.ui.setup.lock.wifiSetup.LockSetupWifiIntroActivity
import com.brabefen.luna.ui.setup.partner.PartnerIntegrationSetupStepActivity
import com.brabefen.luna.ui.setup.reskin.BarcodeScannerActivity
import com.brabefen.luna.ui.setup.reskin.QuitType
import com.brabefen.luna.ui.setup.reskin.installation.InstallationInstructionReskinnedActivity
import com.brabefen.luna.ui.setup.reskin.installation.InstallationInstructionReskinnedType
import com.brabefen.luna.ui.setup.reskin.lock.LockSetupReskinnedActivity
import com.brabefen.luna.ui.setup.setupSteps.SetupStepType
import com.brabefen.luna.ui.settings.bridge.SetupFlowWifiTestActivity
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiSetupActivity
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

/**
 * Runs the lock (or door position sensor) setup flow: SetupLockViewModel publishes the step to
 * show, this activity starts the screen for it, and the screen's result goes back to the view
 * model, which picks the next step.
 *
 * Results to the caller: 2 with the lock id when the flow completed, 3 when the user quit, 4 with
 * the serial number when the capabilities of the device could not be fetched.
 */
@AndroidEntryPoint
class SetupLockActivity : Hilt_SetupLockActivity() {

    /**
     * Used only in onCreate, to fetch capabilities for devices that are not door position sensors.
     */
    @Inject
    lateinit var lockCapabilitiesRepository: LockCapabilitiesRepository

    /**
     * Set first thing in onCreate. Both installationInstructionsGroup and registeredLockId read
     * it, so neither may run before onCreate.
     */
    lateinit var capabilitiesInput: CapabilitiesInput

    /**
     * Stays null for door position sensors, which skip the fetch. For other devices it stays null
     * until the fetch in onCreate completes.
     */
    var capabilities: LockCapabilities? = null

    /**
     * viewModels is lazy, so the view model is created on first use. That is normally in
     * startFlow, after capabilitiesInput and capabilities are set. A back press during the fetch
     * would create it earlier, through onBackPressed.
     */
    private val viewModel: SetupLockViewModel by viewModels(
        extrasProducer = { defaultViewModelCreationExtras.withCreationCallback(SetupLockViewModelCreator(this)) }
    )

    /**
     * Lazy because capabilitiesInput is only set in onCreate. The group is first built when
     * intentFor meets one of the installation or web view steps.
     */
    private val installationInstructionsGroup by lazy { InstallationInstructionsGroup(this, capabilitiesInput) }

    /**
     * The step the running screen was started for; a result is only handed on for that step.
     */
    private var launchedStep: SetupSteps? = null

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. If no step is recorded when a result arrives, the result is ignored.
     */
    private val stepLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val step = launchedStep ?: return@registerForActivityResult
        // Cleared before handling, so a later result cannot be paired with this step a second
        // time.
        launchedStep = null
        when {
            // A completion screen that returns anything other than RESULT_QUIT_PRESSED ends the
            // whole flow. For example, RESULT_OK finishes with result 2 and step.lockId. A quit
            // from that screen goes to the view model like any other result.
            step is SetupLockSteps.SetupCompletedStep && result.resultCode != SetupLockViewModel.RESULT_QUIT_PRESSED ->
                finishWithLock(step.lockId)
            // The sensor flow has no lock, so success finishes with result 2 and a null lock id.
            step is SetupLockSteps.DoorPositionSensorSuccessStep && result.resultCode != SetupLockViewModel.RESULT_QUIT_PRESSED ->
                finishWithLock(null)
            else -> viewModel.performNextStep(result.resultCode, result.data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A caller that passed only the serial string still gets an input, built from that serial
        // alone.
        capabilitiesInput = Compatibility.getParcelableCompat(intent, EXTRA_CAPABILITIES_INPUT, CapabilitiesInput::class.java)
            ?: CapabilitiesInput(serialNumber = intent.getStringExtra(EXTRA_SERIAL_ID))

        // Sensors start the flow at once and leave capabilities null.
        if (DeviceType.fromCapabilitiesInput(capabilitiesInput) == DeviceType.DOOR_POSITION_SENSOR) {
            startFlow()
            return
        }
        // Every other device needs its capabilities before the flow can be built.
        lifecycleScope.launch {
            // lifecycleScope cancels this coroutine when the activity is destroyed.
            try {
                // await suspends until the Rx source emits or fails, so startFlow runs only once
                // capabilities is set.
                capabilities = lockCapabilitiesRepository.getDeviceCapabilities(capabilitiesInput).await()
                startFlow()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LOG.error("Could not fetch the capabilities of {}", capabilitiesInput.serialNumber, e)
                // Result 4 carries the serial number, so the caller can tell which device failed.
                setResult(RESULT_CAPABILITIES_FAILURE, Intent().putExtra(EXTRA_SERIAL_ID, capabilitiesInput.serialNumber))
                finish()
            }
        }
    }

    private fun startFlow() {
        // Observing starts only here, so no step is shown before the capabilities are known. Each
        // published node goes to showStep.
        viewModel.nextSetupStep.observe(this, FunctionObserver { node -> showStep(node) })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back never finishes directly. The view model decides the next node, which may be a quit
        // prompt or the initial back action.
        viewModel.navigateBack()
    }

    private fun showStep(node: StepNode) {
        // A node with no current step finishes the activity without calling setResult, so the
        // caller sees the Activity default result.
        val step = node.current ?: run {
            finish()
            return
        }
        when (step) {
            is SetupLockSteps.InitialStepBackAction -> finish()
            is SetupLockSteps.BackButtonExitSetup -> exitSetup(step)
            else -> intentFor(step)?.let {
                // Recorded before launch so the result callback can match the result to this step.
                launchedStep = step
                stepLauncher.launch(it)
            } ?: run {
                // A step with no screen counts as passed with RESULT_OK. For example, a
                // LockUpdateStep whose lockId is still null is skipped this way.
                LOG.warn("No screen for setup step {}", step)
                viewModel.performNextStep(Activity.RESULT_OK, null)
            }
        }
    }

    private fun exitSetup(step: SetupLockSteps.BackButtonExitSetup) {
        // Without confirmation, the quit happens at once.
        if (!step.shouldShowConfirm) {
            quit(step.quitType)
            return
        }
        // The dialog cannot be dismissed outside its buttons, so the user must either quit or
        // decline. Declining hands a back action to the view model.
        AlertDialog.Builder(this)
            .setTitle(R.string.quit_confirmation_alert_dialogs__quit_device_setup_title)
            .setMessage(R.string.quit_confirmation_alert_dialogs__quit_device_setup_content)
            .setPositiveButton(R.string.quit_confirmation_alert_dialogs__button_quit) { _, _ -> quit(step.quitType) }
            .setNegativeButton(R.string.quit_confirmation_alert_dialogs__button_cancel) { _, _ -> viewModel.navigateBack() }
            .setCancelable(false)
            .show()
    }

    private fun quit(quitType: QuitType?) {
        // A known lock id rebuilds the stack down to that lock's screen. Keychain, or a null quit
        // type, clears the stack to the keychain screen instead.
        when (quitType) {
            is QuitType.Lock -> LunaIntents.clearActivityStackToHouseLockTaskBuilder(this, quitType.lockId).startActivities()
            else -> LunaIntents.clearStackAndStartKeychainActivity(this)
        }
        // Result 3 is set before finishing, after the new stack has been started.
        setResult(RESULT_QUIT)
        finish()
    }

    private fun finishWithLock(lockId: String?) {
        // EXTRA_LOCK_ID is always put, even when lockId is null, as it is for door position
        // sensors.
        setResult(RESULT_SETUP_COMPLETE, Intent().putExtra(EXTRA_LOCK_ID, lockId))
        finish()
    }

    /**
     * Returns null when a step has no screen or lacks an id its screen needs. showStep then treats
     * the step as done with RESULT_OK, so the flow moves past it.
     */
    @Suppress("ComplexMethod", "LongMethod")
    private fun intentFor(step: SetupSteps): Intent? = when (step) {
        is SetupLockSteps.LockInstallationSteps,
        is SetupLockSteps.LockInstallInstructionsWebView,
        is SetupLockSteps.DoorPositionSensorInstallationSteps,
        is SetupLockSteps.DoorPositionSensorInstallInstructionsWebView,
        is SetupLockSteps.DoorSenseInstallationSteps,
        is SetupLockSteps.DoorsenseInstallInstructionsWebView,
        is SetupLockSteps.UnityInstallationInstructionsSteps,
        is SetupLockSteps.UnityInstallationInstallationWebViewSteps,
        is SetupLockSteps.UnityModuleRegistrationConfirmationInstructions,
        is SetupLockSteps.UnityModuleRegistrationConfirmationWebView -> installationInstructionsGroup.getIntent(step)

        is SetupLockSteps.InstallationSteps -> InstallationInstructionReskinnedActivity.createIntent(
            this, step.capabilitiesInput?.universalDeviceID, step.capabilitiesInput?.serialNumber, step.lockCapabilities,
            InstallationInstructionReskinnedType.LOCK, step.capabilitiesInput?.hostHardwareID
        )
        is SetupLockSteps.QRSetupSteps -> ScanBarcodeActivity.createIntent(this, step.capabilitiesInput?.serialNumber, true)
        is SetupLockSteps.ScanBarcodeStep -> BarcodeScannerActivity.createIntent(this, true, step.setupMode)
        is SetupLockSteps.QuestionnaireSteps -> {
            // The lock input is used when present; otherwise the questionnaire is asked for the
            // sensor input.
            val input = step.lockCapabilitiesInput ?: step.doorPositionSensorCapabilitiesInput
            DeterminationActivity.createIntent(this, input?.universalDeviceID, input?.universalDeviceID, input?.serialNumber)
        }
        is SetupLockSteps.SmartLockSetup -> LockSetupReskinnedActivity.createIntent(
            this, step.capabilitiesInput?.universalDeviceID, step.capabilitiesInput?.hostHardwareID, step.capabilitiesInput?.serialNumber
        )
        is SetupLockSteps.RegisterLockStep -> RegisterLockActivity.createIntent(
            this, step.lockCapabilities, step.lockId, step.serialNumber, step.scannedLocks,
            step.hostHardwareId, step.productImageUrl, step.failedToRegisterMessage
        )
        is SetupLockSteps.RemoteFactoryResetStep -> RemoteFactoryResetActivity.createIntent(this, step.capabilitiesInput?.serialNumber, step.scannedLocks)
        is SetupLockSteps.IncompatiblePhoneStep -> IncompatiblePhoneForSetupActivity.createIntent(this, true)
        is SetupLockSteps.LockUpdateStep -> step.lockId?.let { LockUpdateActivity.createIntent(this, it) }
        is SetupLockSteps.LockCalibrationSteps -> HandingLockActivity.createIntent(this, step.lockId, false)
        is SetupLockSteps.MasterCodeSetupStep -> MasterCodeSetupActivity.createIntent(this, step.lockId)
        is SetupLockSteps.DotOnboardingStep -> registeredLockId()?.let { DotOnboardingActivity.createIntent(this, it) }
        is SetupLockSteps.UnityModuleRegistrationStep -> UnityModuleRegActivity.createIntent(this, step.lockId, false)
        is SetupLockSteps.XMWifiSetupStep -> XmWifiSetupActivity.createIntent(this, step.capabilitiesInput?.serialNumber, step.lockId, true)
        is SetupLockSteps.SetupStepWifiStep -> LockSetupWifiIntroActivity.createIntent(
            this, step.capabilitiesInput, SetupStepType.IntegratedWifiSetupStepType, null
        )
        is SetupLockSteps.SelectWifiTypeStep -> step.lockId?.let { LockSelectWifiOptionActivity.createIntent(this, it) }
        is SetupLockSteps.IntegratedWifiStep -> step.lockId?.let {
            // Built only when a lock id is known. The screen is opened with the connect command.
            TitanWiFiSetupActivity.createIntent(
                this, it, true, step.capabilitiesInput?.universalDeviceID, TitanWiFiSetupActivity.CONNECT_COMMAND, step.capabilitiesInput?.serialNumber
            )
        }
        is SetupLockSteps.IntegratedWifiWifiTestStep, is SetupLockSteps.SignalStrengthTestStep ->
            registeredLockId()?.let { SetupFlowWifiTestActivity.createIntent(this, it) }
        is SetupLockSteps.IntegratedWifiV2Step -> step.capabilitiesInput?.serialNumber?.let {
            // A missing serial number leaves the integrated Wi-Fi V2 step without a screen.
            WifiProvisionV2Activity.createIntent(this, it, step.lockId, step.bridgeId, ConnectedDeviceType.LOCK)
        }
        is SetupLockSteps.NewRemoteDeviceStep -> when (step.setupDeviceType) {
            // Only a window actuator hub goes to hub setup, and only when it has a serial number.
            // Every other device type goes to new bridge setup, even with a null serial.
            AAEDeviceType.WINDOW_ACTUATOR_HUB -> step.serialNumber?.let { NewHubSetupActivity.createIntent(this, it) }
            else -> BridgeSetupActivity.newIntentForNewBridge(this, step.serialNumber, step.lockId, step.universalDeviceID)
        }
        is SetupLockSteps.ExistRemoteDeviceStep -> LockSetupWifiExistingRemoteDeviceActivity.createIntent(this, step.lockId)
        is SetupLockSteps.ExistingMultiDeviceBridgeStep -> BridgeSetupActivity.newIntentForExistBridge(this, step.bridgeSerialNumber, step.lockId, step.bridgeId)
        is SetupLockSteps.WifiProvisionStep -> WifiProvisionActivity.newIntent(
            this, step.serialNumber, step.deviceId, step.device, step.ssid, step.bssid, step.bridgeId, step.associatedLockId
        )
        is SetupLockSteps.ExistMultiDeviceBridgeWifiProvisionStep -> WifiProvisionActivity.newIntent(
            this, step.serialNumber, step.deviceId, step.device, step.ssid, step.bssid, step.bridgeId, step.associatedLockId
        )
        is SetupLockSteps.PartnersIntegrationStep -> step.lockId?.let { PartnerIntegrationSetupStepActivity.newIntent(this, it, step.capabilitiesInput) }
        is SetupLockSteps.AddOwnersToLockStep -> DeviceSetupAddOwnersActivity.createIntent(this, step.lockId)
        is SetupLockSteps.SetupCompletedStep -> SetupCompletedActivity.createIntent(this, null)

        is SetupLockSteps.DoorPositionSensorQREntryStep, is SetupLockSteps.DoorPositionSensorQRScanStep ->
            DoorPositionSensorQREntryActivity.createIntent(this)
        is SetupLockSteps.DoorPositionSensorDeviceFoundStep -> step.doorPositionSensorCapabilitiesInput?.serialNumber?.let {
            // Needs the sensor's serial; without it the step is skipped.
            DoorPositionSensorDeviceFoundActivity.createIntent(this, it)
        }
        is SetupLockSteps.DoorPositionSensorSetupStep -> DoorPositionSensorSetupActivity.createIntent(
            this, step.doorPositionSensorCapabilitiesInput?.deviceID, step.doorPositionSensorCapabilitiesInput?.serialNumber,
            sensorMode(step.determinatorSelection)
        )
        is SetupLockSteps.DoorPositionSensorFirmwareUpdateStep -> {
            val input = step.doorPositionSensorCapabilitiesInput
            val id = input?.deviceID
            val serial = input?.serialNumber
            // Both the device id and the serial are required. If either is missing, the step is
            // skipped.
            if (id != null && serial != null) DoorPositionSensorFirmwareUpdateActivity.createIntent(this, id, serial) else null
        }
        is SetupLockSteps.DoorPositionSensorCalibrationStep -> step.doorPositionSensorCapabilitiesInput?.serialNumber?.let {
            DoorPositionSensorCalibrationActivity.createIntent(this, it)
        }
        is SetupLockSteps.DoorPositionSensorSuccessStep -> step.doorPositionSensorCapabilitiesInput?.serialNumber?.let {
            DoorPositionSensorSuccessActivity.createIntent(this, it)
        }
        else -> null
    }

    /**
     * The lock id the registration step got, once the lock is registered.
     */
    private fun registeredLockId(): String? = capabilitiesInput.deviceID

    /**
     * Reads the questionnaire answer that SetupLockStepManager copies into the step. A Setting of
     * TILT gives TILT and a Setting of MAGNET gives MAGNET; any other selection, or null, gives
     * UNKNOWN.
     */
    private fun sensorMode(selection: DeterminatorSelection?): DoorPositionSensorMode = when {
        selection is DeterminatorSelection.Setting && selection.value == ValueParameter.TILT -> DoorPositionSensorMode.TILT
        selection is DeterminatorSelection.Setting && selection.value == ValueParameter.MAGNET -> DoorPositionSensorMode.MAGNET
        else -> DoorPositionSensorMode.UNKNOWN
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(SetupLockActivity::class.java)

        const val EXTRA_CAPABILITIES_INPUT = "SetupLockActivity::capabilities_input"
        const val EXTRA_SERIAL_ID = "SetupLockActivity::serial_id"
        /**
         * Key under which the lock id is returned with RESULT_SETUP_COMPLETE.
         */
        const val EXTRA_LOCK_ID = "com.brabefen.lock_extras_key"

        const val RESULT_SETUP_COMPLETE = 2
        const val RESULT_QUIT = 3
        const val RESULT_CAPABILITIES_FAILURE = 4

        /**
         * The serial is stored both inside the input and on its own, so onCreate can fall back to
         * the plain serial if the parcelable cannot be read.
         */
        @JvmStatic
        fun createIntent(context: Context, capabilitiesInput: CapabilitiesInput): Intent =
            Intent(context, SetupLockActivity::class.java)
                .putExtra(EXTRA_CAPABILITIES_INPUT, capabilitiesInput)
                .putExtra(EXTRA_SERIAL_ID, capabilitiesInput.serialNumber)

        /**
         * Ends a screen of the flow with the given code, e.g. RESULT_QUIT_PRESSED (-10) to quit the
         * whole setup.
         */
        @JvmStatic
        fun sendResultCodeAndFinish(activity: Activity, resultCode: Int) {
            // The result code set here reaches the view model through stepLauncher, unless it ends
            // the flow there.
            activity.setResult(resultCode)
            activity.finish()
        }
    }
}
